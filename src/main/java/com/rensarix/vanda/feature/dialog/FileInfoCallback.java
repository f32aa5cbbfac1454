/*
 * Main-thread handler for the URL lookup result. From the response headers it guesses a file name
 * and, for ordinary files, fills the dialog's name, size and type fields and marks the dialog
 * ready. When the guessed name looks like an HTML page, it instead loads the URL in a WebView so
 * that the download the page starts supplies the real file info through DownloadInfoListener and
 * FileInfoUpdateCallback. It writes into the info and confirmed arrays held by the UrlTextWatcher.
 */
package com.rensarix.vanda.feature.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.uc.quark.util.SizeFormatter;
import com.ucweb.common.util.mime.FileUtils;
import com.ucweb.common.util.text.StringUtils;
import com.rensarix.vanda.R;
import com.rensarix.vanda.util.BrowserUtils;

import java.net.URLDecoder;

final class FileInfoCallback implements ValueCallback<String[]> {

    final UrlTextWatcher owner;
    final String url;

    FileInfoCallback(final UrlTextWatcher owner, final String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onReceiveValue(final String[] info) {
        // A null array comes from ToastErrorRunnable after a failed request; only the spinner is
        // hidden, and the fields and confirmed flag stay as they were.
        if (info == null) {
            this.owner.progressBar.setVisibility(View.INVISIBLE);
            return;
        }
        // Content-Disposition is decoded so percent-encoded file names come out readable; a '%'
        // that starts no escape leaves it as sent.
        String contentDisposition = TextUtils.isEmpty(info[0]) ? "" : info[0];
        try {
            contentDisposition = URLDecoder.decode(contentDisposition);
        } catch (IllegalArgumentException e) {
        }
        // guessFileName prefers a name from Content-Disposition and otherwise derives one from the
        // URL, using info[1], the Content-Type header, for the extension.
        final String fileName = URLUtil.guessFileName(this.url, contentDisposition, info[1]);
        if (BrowserUtils.isHtmlFile(FileUtils.getExtension(fileName))) {
            Toast.makeText(this.owner.activity, owner.activity.getString(R.string.analysing), Toast.LENGTH_LONG).show();
            final ProgressBar progressBar = this.owner.progressBar;
            final Activity activity = this.owner.activity;
            final String url = this.url;
            // This response's info is passed on so FileInfoUpdateCallback can still show the free
            // space it carries.
            final FileInfoUpdateCallback updateCallback = new FileInfoUpdateCallback(this, info);
            // load the page in a detached WebView and take the file info from its download request
            final WebView webView = new WebView(activity);
            final WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            settings.setDisplayZoomControls(false);
            webView.setWebViewClient(new LoadingWebViewClient(progressBar));
            webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
            webView.setDownloadListener(new DownloadInfoListener(updateCallback));
            webView.loadUrl(url);
        } else {
            this.owner.progressBar.setVisibility(View.INVISIBLE);
            this.owner.nameInput.setText(fileName);
            // A missing Content-Length shows the unknown string; otherwise the byte count from
            // info[2] is formatted by SizeFormatter.
            final String fileSize = TextUtils.isEmpty(info[2]) ? this.owner.activity.getString(R.string.unknown) : SizeFormatter.format(Long.valueOf(info[2]));
            final String freeSpace = StringUtils.isNotEmpty(info[3]) ? SizeFormatter.format(Long.valueOf(info[3])) : this.owner.activity.getString(2131165222);
            this.owner.infoText.setText(this.owner.activity.getString(R.string.total_size) + fileSize + "/" + freeSpace + "\uff09");
            this.owner.info[0] = fileName;
            final String type = FileUtils.getFileType(FileUtils.getExtension(fileName));
            this.owner.info[1] = type;
            // Set last, so the OK button creates a task only once name and type are in info.
            this.owner.confirmed[0] = true;
        }
    }
}
