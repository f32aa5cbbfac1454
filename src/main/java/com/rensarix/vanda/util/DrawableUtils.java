/*
 * Colour helpers built on the support library: one tints a drawable through its compat wrapper,
 * the other reads the accent colour resource using the application context.
 */
package com.rensarix.vanda.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.ucweb.common.util.AppContext;
import com.rensarix.vanda.R;

public final class DrawableUtils {

    public static Drawable tintDrawable(Drawable drawable, int tintColor) {
        // Callers must use the returned wrapper, because the tint is applied to it and not to the
        // argument.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, tintColor);
        return wrappedDrawable;
    }

    public static int getAccentColor() {
        return ContextCompat.getColor(AppContext.getContext(), R.color.wallpaper_accent);
    }
}
