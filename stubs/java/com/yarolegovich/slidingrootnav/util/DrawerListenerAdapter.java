// Stand-in for the SlidingRootNav library: forwards the menu's slide and open/close to the drawer toggle.
package com.yarolegovich.slidingrootnav.util;

import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.yarolegovich.slidingrootnav.callback.DragListener;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

/**
 * Relays drag progress and drag end to the toggle's slide, opened or closed callbacks.
 */
public final class DrawerListenerAdapter implements DragListener, DragStateListener {

    private final ActionBarDrawerToggle toggle;
    private final View menu;

    public DrawerListenerAdapter(ActionBarDrawerToggle toggle, View menu) {
        this.toggle = toggle;
        this.menu = menu;
    }

    @Override
    public void onDrag(float progress) {
        toggle.onDrawerSlide(menu, progress);
    }

    @Override
    public void onDragEnd(boolean isMenuOpened) {
        if (isMenuOpened) {
            toggle.onDrawerOpened(menu);
        } else {
            toggle.onDrawerClosed(menu);
        }
    }
}
