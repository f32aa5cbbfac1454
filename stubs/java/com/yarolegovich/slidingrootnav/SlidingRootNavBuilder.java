// Stand-in for the SlidingRootNav library: the drawer's builder.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public final class SlidingRootNavBuilder {

    public final Activity activity;
    public ViewGroup contentView;
    public View menuView;
    public int menuLayoutRes;
    public final List<DragStateListener> dragStateListeners = new ArrayList<>();
    public Toolbar toolbar;
    public boolean isMenuOpened;
    public boolean isMenuLocked;
    public Bundle savedState;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    /** Makes the layout that will hold the menu and the given content, with the drag state listeners. */
    public SlidingRootNavLayout createAndInitNewRootLayout(View content) {
        SlidingRootNavLayout layout = new SlidingRootNavLayout(activity);
        layout.content = content;
        for (DragStateListener listener : dragStateListeners) {
            layout.addDragStateListener(listener);
        }
        return layout;
    }
}
