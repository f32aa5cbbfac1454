// Stand-in for the StorageChooser library: the chooser's builder.
package com.b.a;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public final class j {

    public Activity a;
    // Option flags and type the callers set; this chooser always browses folders ("dir").
    public boolean b;
    public boolean c;
    public boolean d;
    public boolean e;
    public String f;

    public j a(FragmentManager fragmentManager) {
        return this;
    }

    public i a() {
        return new i(a);
    }
}
