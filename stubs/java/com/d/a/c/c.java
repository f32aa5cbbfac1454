// Stand-in for the SlidingRootNav library: lies between menu and content and swallows touches that the
// content lets through while the menu is hidden, so the menu behind is never hit.
package com.d.a.c;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.d.a.l;

public final class c extends View {

    private l host;

    public c(Context context) {
        super(context);
    }

    public void setMenuHost(l host) {
        this.host = host;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !host.isMenuOpened();
    }
}
