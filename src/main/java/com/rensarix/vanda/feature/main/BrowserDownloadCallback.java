/*
 * Opens the in-app browser's downloads in the app's own download dialog. After the base
 * WebViewCallback handles the event, it shows that dialog with the URL, the user agent and the
 * cookies CookieManager holds for that URL.
 */
package com.rensarix.vanda.feature.main;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;

import com.braratra.webview.callback.WebViewCallback;
import com.rensarix.vanda.feature.dialog.TaskDialogHelper;

final class BrowserDownloadCallback extends WebViewCallback {

    final MainPresenter presenter;

    BrowserDownloadCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDownloadStart(Context context, String url, String userAgent, String contentDisposition, String mimeType, String referer, long contentLength) {
        super.onDownloadStart(context, url, userAgent, contentDisposition, mimeType, referer, contentLength);
        // The Context is cast to Activity, so the web view must report an Activity context here;
        // cookies are looked up per URL so the download request can carry the page's session.
        TaskDialogHelper.showDownloadDialog((Activity) context, url, userAgent, CookieManager.getInstance().getCookie(url), false, null);
    }
}
