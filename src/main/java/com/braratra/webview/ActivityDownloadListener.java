/*
 * Forwards a WebView download to DownloadHandler.onDownloadStart with the activity's builderId. It
 * passes null as the page URL, where DownloadStartListener passes the WebView's current URL.
 */
package com.braratra.webview;

import com.braratra.webview.callback.DownloadHandler;

final class ActivityDownloadListener extends DownloadListenerBase {
  final FinestWebViewActivity activity;

  ActivityDownloadListener(FinestWebViewActivity activity) {
    super(activity);
    this.activity = activity;
  }

  @Override
  public final void handleDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
    DownloadHandler.onDownloadStart(activity, activity.builderId, url, null, userAgent, contentDisposition,
        mimeType, contentLength);
  }
}
