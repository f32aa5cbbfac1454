/*
 * Keeps a static table from builderId to that builder's callback list, and forwards each download
 * start to every callback registered under the given id.
 */
package com.braratra.webview.callback;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

/**
 * Keeps each builder's callbacks under its builderId, so a browser's downloads reach only the
 * builder that opened it.
 */
public final class DownloadHandler {
  /**
   * Static, so every instance shares one table, and registering the same builderId again replaces
   * the earlier list.
   */
  private static final SparseArray<List<WebViewCallback>> callbacksById = new SparseArray<>();

  public DownloadHandler(Context context, int builderId, List<WebViewCallback> callbacks) {
    callbacksById.put(builderId, callbacks);
  }

  public static void onDownloadStart(Context context, int builderId, String url, String referer,
      String userAgent, String contentDisposition, String mimeType, long contentLength) {
    List<WebViewCallback> callbacks = callbacksById.get(builderId);
    // An id that was never registered makes the download start a silent no-op.
    if (callbacks == null) {
      return;
    }
    for (WebViewCallback callback : callbacks) {
      callback.onDownloadStart(context, url, userAgent, contentDisposition, mimeType, referer,
          contentLength);
    }
  }
}
