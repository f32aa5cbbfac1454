package com.braratra.webview;

import android.webkit.DownloadListener;

/**
 * Sends every onDownloadStart to handleDownload with its arguments unchanged.
 */
public abstract class DownloadListenerBase implements DownloadListener {
  final FinestWebViewActivity activity;

  public DownloadListenerBase(FinestWebViewActivity activity) {
    this.activity = activity;
  }

  public void onDownloadStart(String str1, String str2, String str3, String str4, long str5) {
    handleDownload(str1, str2, str3, str4, str5);
  }

  /**
   * Arguments: url, userAgent, contentDisposition, mimetype, contentLength.
   */
  public abstract void handleDownload(String str1, String str2, String str3, String str4, long str5);
}
