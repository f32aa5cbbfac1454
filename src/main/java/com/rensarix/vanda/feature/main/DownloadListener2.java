package com.rensarix.vanda.feature.main;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;

import com.rensarix.vanda.feature.dialog.TaskDialogHelper;

/**
 * Shows the download dialog for a web download and passes along that URL's cookies.
 */
final class DownloadListener2 extends com.braratra.webview.c.e {

    final MainPresenter presenter;

    DownloadListener2(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a(Context context, String url, String userAgent, String contentDisposition, String mimeType, String referer, long contentLength) {
        super.a(context, url, userAgent, contentDisposition, mimeType, referer, contentLength);
        // The context must be an Activity, or this cast throws ClassCastException.
        TaskDialogHelper.showDownloadDialog((Activity) context, url, userAgent, CookieManager.getInstance().getCookie(url), false, null);
    }
}
