/*
 * Shows the dialog's progress bar while the lookup WebView loads and hides it near the end.
 */
package com.rensarix.vanda.feature.dialog;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class ProgressWebChromeClient extends WebChromeClient {

    final ProgressBar progressBar;

    ProgressWebChromeClient(final ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void onProgressChanged(final WebView view, final int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (this.progressBar == null) {
            return;
        }
        // Values above 98 hide it: 99 and 100 give GONE, 0 to 98 VISIBLE.
        this.progressBar.setVisibility(newProgress > 98 ? View.GONE : View.VISIBLE);
    }
}
