/*
 * When an animator ends, gives the activity's FloatingSearchView focus. If readyForFocus is set,
 * focus is applied at once; otherwise a SearchViewDeferredFocus is stored for later.
 */
package com.braratra.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.search.searchview.FloatingSearchView;
import com.search.searchview.SearchViewDeferredFocus;

final class SearchViewAnimationListener extends AnimatorListenerAdapter {
  final FinestWebViewActivity activity;

  SearchViewAnimationListener(FinestWebViewActivity activity) {
    this.activity = activity;
  }

  public final void onAnimationEnd(Animator animator) {
    FloatingSearchView floatingSearchView = activity.searchView;
    // Does nothing when the view is already focused or a deferred focus is already pending, so a
    // second one never replaces it.
    if (!floatingSearchView.searchFocused && floatingSearchView.deferredFocus == null) {
      if (floatingSearchView.readyForFocus) {
        floatingSearchView.setSearchFocusedInternal(true);
      } else {
        floatingSearchView.deferredFocus = new SearchViewDeferredFocus(floatingSearchView);
      }
    }
  }
}
