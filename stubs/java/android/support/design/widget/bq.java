// Stand-in for the Android support library (design): the click listener of a Snackbar's action.
package android.support.design.widget;

import android.view.View;

/** Runs the action, then dismisses the snackbar. */
public final class bq implements View.OnClickListener {

    private final Snackbar snackbar;
    private final View.OnClickListener listener;

    public bq(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        br.a().dismiss(snackbar.e, br.DISMISS_ACTION);
    }
}
