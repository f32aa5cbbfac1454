/*
 * Adapts the platform DownloadListener to a template method. onDownloadStart passes each argument
 * unchanged to the abstract handleDownload, which subclasses such as ActivityDownloadListener
 * implement.
 */
package com.braratra.webview;

import android.webkit.DownloadListener;

public abstract class DownloadListenerBase implements DownloadListener {
  final FinestWebViewActivity activity;

  public DownloadListenerBase(FinestWebViewActivity activity) {
    this.activity = activity;
  }

  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
    handleDownload(url, userAgent, contentDisposition, mimeType, contentLength);
  }

  public abstract void handleDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
