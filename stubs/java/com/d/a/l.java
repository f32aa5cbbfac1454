// Stand-in for the SlidingRootNav library: the layout that holds the menu behind the activity's content
// and slides the content aside to show it.
package com.d.a;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public final class l extends FrameLayout implements j {

    private final List<com.d.a.a.a_2> dragListeners = new ArrayList<>();
    private final List<com.d.a.a.b> stateListeners = new ArrayList<>();
    private final float slideDistance;
    View content;
    private float progress;
    private boolean opened;
    private boolean locked;
    private ValueAnimator animator;

    public l(Context context) {
        super(context);
        slideDistance = 180 * context.getResources().getDisplayMetrics().density;
    }

    /** Moves the menu to progress (1 open, 0 closed), animated or at once; a locked menu does not open. */
    public void a(boolean animated, float target) {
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
        content.setTranslationX(slideDistance * value);
        for (com.d.a.a.a_2 listener : dragListeners) {
            listener.a(value);
        }
        if ((value == 1f && !opened) || (value == 0f && opened)) {
            opened = value == 1f;
            for (com.d.a.a.b listener : stateListeners) {
                listener.a(opened);
            }
        }
    }

    public void setMenuLocked(boolean locked) {
        this.locked = locked;
    }

    public void a(com.d.a.a.a_2 listener) {
        dragListeners.add(listener);
    }

    public void a(com.d.a.a.b listener) {
        stateListeners.add(listener);
    }

    @Override
    public void b() {
        a(true, opened ? 0f : 1f);
    }

    @Override
    public void c() {
        a(true, 0f);
    }

    @Override
    public boolean isMenuOpened() {
        return opened;
    }

    // While the menu shows, a tap on the slid-aside content closes it instead of reaching the content.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return progress > 0 && event.getX() >= content.getLeft() + content.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            c();
        }
        return true;
    }
}
