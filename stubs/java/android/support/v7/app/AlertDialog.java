// Stand-in for the Android support library (appcompat-v7): AlertDialog and its Builder, a framework AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    AlertDialog(Context context) {
        super(context);
    }

    public static final class Builder {

        private final AlertDialog dialog;

        public Builder(Context context) {
            // Made once here, so create and show always return this same dialog, unlike the
            // support builder.
            dialog = new AlertDialog(context);
        }

        public Builder setView(View view) {
            dialog.setView(view);
            return this;
        }

        /** A builder option whose meaning the calls don't show; it changes nothing here. */
        public Builder a() {
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** A null listener only dismisses. */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
            return this;
        }

        /** A null listener only dismisses. */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public AlertDialog create() {
            return dialog;
        }

        /** Creates the dialog and shows it. */
        public AlertDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
