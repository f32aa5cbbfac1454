package com.rensarix.vanda.drawer;

import android.view.View;

/**
 * One row of the drawer list: the layout it is drawn with, how its view is filled, and its label,
 * which a click passes on as the tag.
 */
public abstract class Item {

    final String label;

    Item(String label) {
        this.label = label;
    }

    /**
     * Also serves as the adapter's view type, so the returned layout must inflate a view bind can
     * fill.
     */
    abstract int layout();

    abstract void bind(View view);
}
