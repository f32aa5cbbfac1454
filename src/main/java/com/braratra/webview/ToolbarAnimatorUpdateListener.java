/*
 * Copies each animated value onto the toolbar's vertical translation, so an animator moves the
 * toolbar in or out frame by frame.
 */
package com.braratra.webview;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;

/**
 * Moves the toolbar to each animated translationY.
 */
final class ToolbarAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final ToolbarControlBaseActivity<?> activity;

  ToolbarAnimatorUpdateListener(ToolbarControlBaseActivity<?> activity) {
    this.activity = activity;
  }

  public final void onAnimationUpdate(ValueAnimator animator) {
    // The animated value is cast to Float, so this listener only works with float animators; an
    // int animator would throw ClassCastException here.
    ViewCompat.setTranslationY(activity.toolbar, (Float) animator.getAnimatedValue());
  }
}
