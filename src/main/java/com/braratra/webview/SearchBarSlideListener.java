/*
 * When the search view is dismissed, slides it along X from 0 to
 * FinestWebViewActivity.searchSlideDistance over 350 ms. SearchBarHideAfterSlide then sets it to
 * GONE once it has moved away.
 */
package com.braratra.webview;

import android.animation.ObjectAnimator;

import com.search.searchview.SearchViewSlideCallback;

final class SearchBarSlideListener implements SearchViewSlideCallback {
  final FinestWebViewActivity activity;

  SearchBarSlideListener(FinestWebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss() {
    ObjectAnimator animator =
        ObjectAnimator.ofFloat(activity.searchView, "translationX", 0, FinestWebViewActivity.searchSlideDistance);
    animator.setDuration(350);
    animator.addListener(new SearchBarHideAfterSlide(this));
    animator.start();
  }
}
