package com.braratra.webview;

import com.braratra.webview.callback.DownloadHandler;

/**
 * Reports downloads with no page URL, passing null.
 */
final class ActivityDownloadListener extends DownloadListenerBase {
  final FinestWebViewActivity activity;

  ActivityDownloadListener(FinestWebViewActivity activity) {
    super(activity);
    this.activity = activity;
  }

  @Override
  public final void handleDownload(String str1, String str2, String str3, String str4, long str5) {
    DownloadHandler.onDownloadStart(activity, activity.builderId, str1, null, str2, str3, str4,
        str5);
  }
}
