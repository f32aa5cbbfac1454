/*
 * Animation listener that sets the activity's fadeView to GONE when the animation ends, so the
 * view no longer takes layout space or touches. Start and repeat events do nothing.
 */
package com.braratra.webview;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndHider implements Animation.AnimationListener {
  final FinestWebViewActivity activity;

  AnimationEndHider(FinestWebViewActivity activity) {
    this.activity = activity;
  }

  public final void onAnimationStart(Animation animation) {

  }

  public final void onAnimationEnd(Animation animation) {
    activity.fadeView.setVisibility(View.GONE);
  }

  public final void onAnimationRepeat(Animation animation) {

  }
}
