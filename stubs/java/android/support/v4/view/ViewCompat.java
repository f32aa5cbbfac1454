// Stand-in for the Android support library (support-compat): ViewCompat.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {

    /** getTranslationY. */
    public static float o(View view) {
        return view.getTranslationY();
    }

    /** setTranslationY. */
    public static void b(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
