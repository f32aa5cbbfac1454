// Stand-in for the SlidingRootNav library: forwards the menu's slide and open/close to the drawer toggle.
package com.d.a.c;

import android.view.View;

public final class b implements com.d.a.a.a_2, com.d.a.a.b {

    private final android.support.v7.app.b toggle;
    private final View menu;

    public b(android.support.v7.app.b toggle, View menu) {
        this.toggle = toggle;
        this.menu = menu;
    }

    @Override
    public void a(float progress) {
        toggle.onDrawerSlide(menu, progress);
    }

    @Override
    public void a(boolean opened) {
        if (opened) {
            toggle.onDrawerOpened(menu);
        } else {
            toggle.onDrawerClosed(menu);
        }
    }
}
