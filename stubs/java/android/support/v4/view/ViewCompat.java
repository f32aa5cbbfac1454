// Stand-in for the Android support library (support-compat): ViewCompat.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
