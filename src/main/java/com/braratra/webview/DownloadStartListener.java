package com.braratra.webview;

import android.webkit.DownloadListener;

import com.braratra.webview.callback.DownloadHandler;

/**
 * Reports downloads together with the WebView's current page URL.
 */
final class DownloadStartListener implements DownloadListener {
  final FinestWebViewActivity activity;

  DownloadStartListener(FinestWebViewActivity activity) {
    this.activity = activity;
  }

  public final void onDownloadStart(String str1, String str2, String str3, String str4, long str5) {
    // Parameters follow DownloadListener: url, userAgent, contentDisposition, mimetype,
    // contentLength.
    DownloadHandler.onDownloadStart(activity, activity.builderId, str1, activity.webView.getUrl(), str2, str3, str4, str5);
  }
}
