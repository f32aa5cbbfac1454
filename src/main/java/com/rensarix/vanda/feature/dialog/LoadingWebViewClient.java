/*
 * WebViewClient for the lookup WebView: it keeps the page's navigations in the same view and hides
 * the dialog's progress bar once the page finishes or a resource error arrives.
 */
package com.rensarix.vanda.feature.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class LoadingWebViewClient extends WebViewClient {

    final ProgressBar progressBar;

    LoadingWebViewClient(final ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Loading the URL here and returning true keeps the navigation in this WebView, so any
        // download it leads to still reaches this view's DownloadListener.
        view.loadUrl(url);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        super.onReceivedError(view, request, error);
        // A null bar is allowed; the client then does only the default handling.
        if (this.progressBar == null) {
            return;
        }
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        if (this.progressBar == null) {
            return;
        }
        this.progressBar.setVisibility(View.GONE);
    }
}
