// Stand-in for the SlidingRootNav library: the drawer's builder.
package com.d.a;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class k {

    public final Activity a;
    public ViewGroup b;
    public View c;
    public int d_3;
    public final List<com.d.a.a.b> e = new ArrayList<>();
    public Toolbar f;
    public boolean g;
    public boolean h;
    public Bundle i;

    public k(Activity activity) {
        a = activity;
    }

    /** Makes the layout that will hold the menu and the given content, with the listeners of e. */
    public l a(View content) {
        l layout = new l(a);
        layout.content = content;
        for (com.d.a.a.b listener : e) {
            layout.a(listener);
        }
        return layout;
    }
}
