// Stand-in for the SlidingRootNav library: the adapter a drawer toggle drives the drawer through.
package com.d.a.c;

import android.content.Context;

import com.d.a.j;
import com.d.a.l;

public final class a_2 implements j {

    private l adaptee;

    public a_2(Context context) {
    }

    public void setAdaptee(l adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void b() {
        adaptee.b();
    }

    @Override
    public void c() {
        adaptee.c();
    }

    @Override
    public boolean isMenuOpened() {
        return adaptee.isMenuOpened();
    }
}
