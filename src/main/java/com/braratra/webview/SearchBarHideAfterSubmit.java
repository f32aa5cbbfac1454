/*
 * Animator listener that sets the activity's search view to GONE when the slide-out ends. That
 * slide is started by SearchEditorActionListener after a search is submitted.
 */
package com.braratra.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class SearchBarHideAfterSubmit extends AnimatorListenerAdapter {
  final SearchEditorActionListener listener;

  SearchBarHideAfterSubmit(SearchEditorActionListener searchEditorActionListener) {
    this.listener = searchEditorActionListener;
  }

  public final void onAnimationEnd(Animator animator) {
    listener.activity.searchView.setVisibility(View.GONE);
  }
}
