// Stand-in for the Android support library (design): Snackbar.
package android.support.design.widget;

import android.support.design.internal.SnackbarContentLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A message bar at the bottom of the nearest CoordinatorLayout (or the content frame). The manager br decides
 * when it shows (through e, its callback) and when it goes.
 */
public final class Snackbar {

    /** The bar; child 0 is its SnackbarContentLayout. */
    public final ViewGroup c;
    /** Duration in milliseconds. */
    public int d = 2750;
    public final bt e;

    private Snackbar(final ViewGroup parent, CharSequence text) {
        SnackbarContentLayout content = new SnackbarContentLayout(parent.getContext());
        content.getMessageView().setText(text);
        c = new FrameLayout(parent.getContext());
        c.addView(content);
        e = new bt() {
            @Override
            public void show() {
                br.a().b.post(() -> {
                    parent.addView(c, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                    br.a().onShown(this);
                });
            }

            @Override
            public void dismiss(int event) {
                br.a().b.post(() -> {
                    parent.removeView(c);
                    br.a().onDismissed(this);
                });
            }
        };
    }

    /** make: a snackbar with text for view's CoordinatorLayout or content frame. */
    public static Snackbar a(View view, CharSequence text) {
        while (!(view instanceof CoordinatorLayout) && view.getId() != android.R.id.content
                && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return new Snackbar((ViewGroup) view, text);
    }
}
