package com.braratra.webview.callback;

import android.content.Context;

/**
 * Hears what happens in the browser a builder opened. Does nothing unless overridden.
 */
public abstract class WebViewCallback {

  /**
   * The body is empty, so a subclass overrides only what it needs and a super call does nothing.
   */
  public void onDownloadStart(Context context, String url, String userAgent,
      String contentDisposition, String mimeType, String referer, long contentLength) {
  }
}
