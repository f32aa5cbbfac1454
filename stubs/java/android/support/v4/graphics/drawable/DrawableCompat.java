// Stand-in for the Android support library (support-compat): DrawableCompat.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {

    /** A mutated drawable, so tinting it leaves other users of the same resource alone. */
    public static Drawable wrap(Drawable drawable) {
        return drawable.mutate();
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }
}
