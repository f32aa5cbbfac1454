/*
 * A WebView that reports a direction when a touch gesture ends. It records the finger's Y on down,
 * compares it with the Y on up or cancel, and reports UP, DOWN or STOP to the registered
 * callbacks.
 */
package com.braratra.webview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The page's WebView. When a gesture ends, reports which way it moved the content.
 */
public class ObservableScrollView extends WebView {
  private ScrollViewCallbacks callbacks;
  private float downY;

  public ObservableScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setScrollViewCallbacks(ScrollViewCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downY = event.getY();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Negative means the finger rose. For example, down at 500 and up at 300 gives -200, which
        // is reported as UP.
        float moved = event.getY() - downY;
        callbacks.onUpOrCancelMotion(
            moved < 0 ? ScrollDirection.UP : moved > 0 ? ScrollDirection.DOWN : ScrollDirection.STOP);
        break;
      default:
        break;
    }
    // Every event still goes to WebView afterwards, so the page keeps scrolling and clicking
    // normally.
    return super.onTouchEvent(event);
  }
}
