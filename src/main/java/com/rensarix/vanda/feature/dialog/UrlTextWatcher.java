/*
 * Watches the download dialog's URL field and, after each edit that leaves a non-empty value,
 * starts an asynchronous request for it through the shared OkHttp client. The result goes through
 * HeadRequestCallback to a FileInfoCallback built for that URL, which reads this watcher's views
 * and writes its info and confirmed arrays.
 */
package com.rensarix.vanda.feature.dialog;

import android.app.Activity;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensarix.vanda.HttpClientHolder;

import okhttp3.Request;

final class UrlTextWatcher implements TextWatcher {

    final ProgressBar progressBar;
    final Activity activity;
    final AppCompatEditText nameInput;
    final AppCompatEditText urlInput;
    final TextView infoText;
    final String[] info;
    final boolean[] confirmed;

    UrlTextWatcher(final ProgressBar progressBar, final Activity activity, final AppCompatEditText nameInput, final AppCompatEditText urlInput, final TextView infoText, final String[] info, final boolean[] confirmed) {
        this.progressBar = progressBar;
        this.activity = activity;
        this.nameInput = nameInput;
        this.urlInput = urlInput;
        this.infoText = infoText;
        this.info = info;
        this.confirmed = confirmed;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // do nothing
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // do nothing
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        if (s == null) {
            return;
        }
        final String url = s.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The spinner is hidden again by FileInfoCallback, FileInfoUpdateCallback or the WebView
        // clients, depending on how the lookup ends.
        this.progressBar.setVisibility(View.VISIBLE);
        final Activity activity = this.activity;
        final FileInfoCallback infoCallback = new FileInfoCallback(this, url);
        if (!TextUtils.isEmpty(url)) {
            final Request.Builder builder;
            try {
                // OkHttp's url() throws IllegalArgumentException for text it cannot parse as an
                // http or https URL, such as a half-typed address; the edit then starts no
                // request.
                builder = new Request.Builder().url(url);
            } catch (Exception e) {
                return;
            }
            final Request request = builder.build();
            // Earlier requests are not cancelled, so each keystroke can start one, and whichever
            // result reaches the main thread last sets the fields.
            HttpClientHolder.getClient().newCall(request).enqueue(new HeadRequestCallback(activity, infoCallback));
        }
    }
}
