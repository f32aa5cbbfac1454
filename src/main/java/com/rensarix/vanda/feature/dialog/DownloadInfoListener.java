/*
 * Hands a WebView download request to a ValueCallback: when the page starts a download, its URL,
 * Content-Disposition, MIME type, length as a decimal string and user agent are packed into a
 * string array in that order.
 */
package com.rensarix.vanda.feature.dialog;

import android.webkit.DownloadListener;
import android.webkit.ValueCallback;

final class DownloadInfoListener implements DownloadListener {

    final ValueCallback callback;

    DownloadInfoListener(final ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
        if (this.callback != null) {
            final String[] info = {
                    url,
                    contentDisposition,
                    mimetype,
                    String.valueOf(contentLength),
                    userAgent,
            };
            this.callback.onReceiveValue(info);
        }
    }
}
