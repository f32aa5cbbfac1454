// Stand-in for the SlidingRootNav library: hears the menu open (true) and close (false).
package com.d.a.a;

public interface b {
    void a(boolean opened);
}
