// Stand-in for the Android support library (design): the click listener of a Snackbar's action.
package android.support.design.widget;

import android.view.View;

/** Runs the action, then dismisses the snackbar. */
public final class SnackbarActionListener implements View.OnClickListener {

    private final Snackbar snackbar;
    private final View.OnClickListener listener;

    public SnackbarActionListener(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        SnackbarManager.getInstance().dismiss(snackbar.managerCallback, SnackbarManager.DISMISS_ACTION);
    }
}
