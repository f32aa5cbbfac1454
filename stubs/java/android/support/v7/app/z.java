// Stand-in for the Android support library (appcompat-v7): AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class z {

    private final y dialog;

    public z(Context context) {
        dialog = new y(context);
    }

    /** setView. */
    public z a(View view) {
        dialog.setView(view);
        return this;
    }

    /** A builder flag that changes nothing here. */
    public z a() {
        return this;
    }

    /** setMessage. */
    public z a(CharSequence message) {
        dialog.setMessage(message);
        return this;
    }

    /** setPositiveButton; a null listener only dismisses. */
    public z a(CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    /** setNegativeButton; a null listener only dismisses. */
    public z b(CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
        return this;
    }

    /** create. */
    public y b() {
        return dialog;
    }

    /** show: creates the dialog and shows it. */
    public y c() {
        dialog.show();
        return dialog;
    }
}
