// Stand-in for the SlidingRootNav library: hears the menu's slide progress (0 closed .. 1 open).
package com.yarolegovich.slidingrootnav.callback;

public interface DragListener {
    void onDrag(float progress);
}
