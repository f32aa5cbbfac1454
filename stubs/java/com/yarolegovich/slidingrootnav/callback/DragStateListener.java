// Stand-in for the SlidingRootNav library: hears the menu open (true) and close (false).
package com.yarolegovich.slidingrootnav.callback;

/**
 * Unlike the library, this stub has no onDragStart.
 */
public interface DragStateListener {
    void onDragEnd(boolean isMenuOpened);
}
