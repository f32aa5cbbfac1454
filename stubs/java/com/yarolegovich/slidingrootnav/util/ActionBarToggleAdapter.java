// Stand-in for the SlidingRootNav library: the adapter a drawer toggle drives the drawer through.
package com.yarolegovich.slidingrootnav.util;

import android.content.Context;

import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout;

/**
 * Forwards each call to the layout given to setAdaptee; the constructor ignores its context.
 */
public final class ActionBarToggleAdapter implements SlidingRootNav {

    private SlidingRootNavLayout adaptee;

    public ActionBarToggleAdapter(Context context) {
    }

    public void setAdaptee(SlidingRootNavLayout adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void toggleMenu() {
        adaptee.toggleMenu();
    }

    @Override
    public void closeMenu() {
        adaptee.closeMenu();
    }

    @Override
    public boolean isMenuOpened() {
        return adaptee.isMenuOpened();
    }
}
