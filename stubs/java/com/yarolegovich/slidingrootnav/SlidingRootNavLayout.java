// Stand-in for the SlidingRootNav library: the layout that holds the menu behind the activity's content
// and slides the content aside to show it.
package com.yarolegovich.slidingrootnav;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragListener;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public final class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    private final List<DragListener> dragListeners = new ArrayList<>();
    private final List<DragStateListener> stateListeners = new ArrayList<>();
    private final float slideDistance;
    View content;
    private float progress;
    private boolean opened;
    private boolean locked;
    private ValueAnimator animator;

    public SlidingRootNavLayout(Context context) {
        super(context);
        slideDistance = 180 * context.getResources().getDisplayMetrics().density;
    }

    /** Moves the menu to progress (1 open, 0 closed), animated or at once; a locked menu does not open. */
    public void changeMenuVisibility(boolean animated, float target) {
        if (locked && target > 0) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        if (!animated) {
            setProgress(target);
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void setProgress(float value) {
        progress = value;
        // Only slides the content sideways; the library's default transformation also scales it
        // down as the menu opens.
        content.setTranslationX(slideDistance * value);
        for (DragListener listener : dragListeners) {
            listener.onDrag(value);
        }
        if ((value == 1f && !opened) || (value == 0f && opened)) {
            opened = value == 1f;
            for (DragStateListener listener : stateListeners) {
                listener.onDragEnd(opened);
            }
        }
    }

    public void setMenuLocked(boolean locked) {
        this.locked = locked;
    }

    public void addDragListener(DragListener listener) {
        dragListeners.add(listener);
    }

    public void addDragStateListener(DragStateListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void toggleMenu() {
        changeMenuVisibility(true, opened ? 0f : 1f);
    }

    @Override
    public void closeMenu() {
        changeMenuVisibility(true, 0f);
    }

    @Override
    public boolean isMenuOpened() {
        return opened;
    }

    // While the menu shows, a tap on the slid-aside content closes it instead of reaching the content.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // No drag gesture here, so touches only close an open menu; the library also lets the user
        // drag the content to open or close it.
        return progress > 0 && event.getX() >= content.getLeft() + content.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            closeMenu();
        }
        return true;
    }
}
