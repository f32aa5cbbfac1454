// Stand-in for the SlidingRootNav library: the drawer controller.
package com.d.a;

public interface j {

    /** Opens the menu when closed, closes it when open. */
    void b();

    /** Closes the menu. */
    void c();

    boolean isMenuOpened();
}
