// Stand-in for the Android support library (appcompat-v7): ActionBarDrawerToggle, for a sliding drawer.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.yarolegovich.slidingrootnav.util.ActionBarToggleAdapter;

/** The toolbar's navigation icon: tapping it toggles the drawer; it turns as the drawer slides. */
public final class ActionBarDrawerToggle {

    private final ActionBarToggleAdapter drawer;
    private final Toolbar toolbar;
    private final int openRes;
    private final int closeRes;
    private final Bars icon;

    public ActionBarDrawerToggle(Activity activity, ActionBarToggleAdapter drawer, Toolbar toolbar, int openRes, int closeRes) {
        this.drawer = drawer;
        this.toolbar = toolbar;
        this.openRes = openRes;
        this.closeRes = closeRes;
        icon = new Bars(activity.getResources().getDisplayMetrics().density);
    }

    /** Puts the icon on the toolbar, matching the drawer's state. */
    public void syncState() {
        icon.setProgress(drawer.isMenuOpened() ? 1f : 0f);
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationContentDescription(drawer.isMenuOpened() ? closeRes : openRes);
        toolbar.setNavigationOnClickListener(v -> drawer.toggleMenu());
    }

    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The offset is passed on unclamped here, where the library's toggle clamps it to 0..1.
        icon.setProgress(slideOffset);
    }

    public void onDrawerOpened(View drawerView) {
        icon.setProgress(1f);
        toolbar.setNavigationContentDescription(closeRes);
    }

    public void onDrawerClosed(View drawerView) {
        icon.setProgress(0f);
        toolbar.setNavigationContentDescription(openRes);
    }

    /** Three white bars, turned by up to half a turn as the drawer opens. */
    private static final class Bars extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;
        private float progress;

        Bars(float density) {
            size = (int) (24 * density);
            // Always white here, where the library's drawable takes its color from the theme.
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2 * density);
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float w = bounds.width();
            float h = bounds.height();
            canvas.save();
            // The bars only turn here, where the library's DrawerArrowDrawable morphs them into an
            // arrow.
            canvas.rotate(180 * progress, bounds.exactCenterX(), bounds.exactCenterY());
            for (int i = 1; i <= 3; i++) {
                float y = bounds.top + h * (i + 1) / 6;
                canvas.drawLine(bounds.left + w / 6, y, bounds.right - w / 6, y, paint);
            }
            canvas.restore();
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
