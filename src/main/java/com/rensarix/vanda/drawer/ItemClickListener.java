package com.rensarix.vanda.drawer;

/**
 * Hears a click on a drawer row: its position in the list and its tag (the row's label).
 */
public interface ItemClickListener {
    /**
     * When the header row is clicked, tag is the header's tag instead of the label.
     */
    void onItemClick(int position, String tag);
}
