/*
 * Platform DownloadListener that hands each download to DownloadHandler.onDownloadStart, adding
 * the activity's builderId. It also passes the URL shown in the activity's WebView, read at the
 * moment the download starts.
 */
package com.braratra.webview;

import android.webkit.DownloadListener;

import com.braratra.webview.callback.DownloadHandler;

final class DownloadStartListener implements DownloadListener {
  final FinestWebViewActivity activity;

  DownloadStartListener(FinestWebViewActivity activity) {
    this.activity = activity;
  }

  public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
    DownloadHandler.onDownloadStart(activity, activity.builderId, url, activity.webView.getUrl(), userAgent, contentDisposition, mimeType, contentLength);
  }
}
