// Stand-in for the FloatingSearchView library: told when the user dismisses the search bar.
package com.search.searchview;

public interface SearchViewSlideCallback {
    void onDismiss();
}
