// Stand-in for the SlidingRootNav library: the drawer controller.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    /** Opens the menu when closed, closes it when open. */
    void toggleMenu();

    /** Closes the menu. */
    void closeMenu();

    boolean isMenuOpened();
}
