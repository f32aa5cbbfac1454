// Stand-in for the FloatingSearchView library: a focus request held until the view is ready for it.
package com.search.searchview;

public final class SearchViewDeferredFocus implements Runnable {

    private final FloatingSearchView view;

    public SearchViewDeferredFocus(FloatingSearchView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.deferredFocus == this) {
            view.deferredFocus = null;
            view.setSearchFocusedInternal(true);
        }
    }
}
