// Stand-in for the Android support library (design): the message and action row of a Snackbar.
package android.support.design.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackbarContentLayout extends LinearLayout {

    private final TextView messageView;
    private final Button actionView;

    /**
     * Builds its two views in code with fixed colors and sizes; the library's class instead finds
     * them in a layout inflated from resources.
     */
    public SnackbarContentLayout(Context context) {
        super(context);
        setBackgroundColor(0xFF323232);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        setPadding((int) (16 * density), 0, 0, 0);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionView = new Button(context);
        actionView.setTextColor(0xFFFFC107);
        actionView.setBackgroundColor(Color.TRANSPARENT);
        actionView.setVisibility(GONE);
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Button getActionView() {
        return actionView;
    }
}
