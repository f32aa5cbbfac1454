/*
 * Receives the direction of a finished touch gesture on the page.
 */
package com.braratra.webview.views;

public interface ScrollViewCallbacks {

  void onUpOrCancelMotion(ScrollDirection scrollDirection);
}
