// Stand-in for the SlidingRootNav library: hears the menu's slide progress (0 closed .. 1 open).
package com.d.a.a;

public interface a_2 {
    void a(float progress);
}
