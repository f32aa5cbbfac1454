// Stand-in for the SlidingRootNav library: lies between menu and content and swallows touches that the
// content lets through while the menu is hidden, so the menu behind is never hit.
package com.yarolegovich.slidingrootnav.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.yarolegovich.slidingrootnav.SlidingRootNavLayout;

public final class HiddenMenuClickConsumer extends View {

    private SlidingRootNavLayout host;

    public HiddenMenuClickConsumer(Context context) {
        super(context);
    }

    public void setMenuHost(SlidingRootNavLayout host) {
        this.host = host;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !host.isMenuOpened();
    }
}
