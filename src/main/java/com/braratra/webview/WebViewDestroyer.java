/*
 * Runnable that destroys the activity's WebView when run, and does nothing if the field is null.
 */
package com.braratra.webview;

final class WebViewDestroyer implements Runnable {
  final FinestWebViewActivity activity;

  WebViewDestroyer(FinestWebViewActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    if (activity.webView != null) {
      activity.webView.destroy();
    }
  }
}
