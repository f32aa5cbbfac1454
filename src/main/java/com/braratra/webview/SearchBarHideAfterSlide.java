/*
 * Animator listener that sets the activity's search view to GONE when the slide started by
 * SearchBarSlideListener ends. It reaches the activity through that listener.
 */
package com.braratra.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class SearchBarHideAfterSlide extends AnimatorListenerAdapter {
  final SearchBarSlideListener slideListener;

  SearchBarHideAfterSlide(SearchBarSlideListener searchBarSlideListener) {
    this.slideListener = searchBarSlideListener;
  }

  public final void onAnimationEnd(Animator animator) {
    slideListener.activity.searchView.setVisibility(View.GONE);
  }
}
