// Stand-in for the Android support library (design): Snackbar.
package android.support.design.widget;

import android.support.design.internal.SnackbarContentLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A message bar at the bottom of the nearest CoordinatorLayout (or the content frame). The SnackbarManager decides
 * when it shows (through managerCallback) and when it goes.
 */
public final class Snackbar {

    /** The bar; child 0 is its SnackbarContentLayout. */
    public final ViewGroup view;
    /** Duration in milliseconds. */
    public int duration = 2750;
    public final SnackbarManager.Callback managerCallback;

    private Snackbar(final ViewGroup parent, CharSequence text) {
        SnackbarContentLayout content = new SnackbarContentLayout(parent.getContext());
        content.getMessageView().setText(text);
        view = new FrameLayout(parent.getContext());
        view.addView(content);
        managerCallback = new SnackbarManager.Callback() {
            @Override
            public void show() {
                SnackbarManager.getInstance().handler.post(() -> {
                    parent.addView(view, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                    SnackbarManager.getInstance().onShown(this);
                });
            }

            @Override
            public void dismiss(int event) {
                SnackbarManager.getInstance().handler.post(() -> {
                    parent.removeView(view);
                    SnackbarManager.getInstance().onDismissed(this);
                });
            }
        };
    }

    /** A snackbar with text for view's CoordinatorLayout or content frame. */
    public static Snackbar make(View view, CharSequence text) {
        // The library throws when it finds no suitable parent; this stub instead stops at the
        // topmost view and uses it.
        while (!(view instanceof CoordinatorLayout) && view.getId() != android.R.id.content
                && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return new Snackbar((ViewGroup) view, text);
    }
}
