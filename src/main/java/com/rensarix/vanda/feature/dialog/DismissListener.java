/*
 * Cancel-button handler of the download dialog: it adds no task and only passes a fixed string to
 * the caller's callback, when there is one, so the caller learns the dialog closed.
 */
package com.rensarix.vanda.feature.dialog;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

final class DismissListener implements DialogInterface.OnClickListener {
    final ValueCallback callback;

    DismissListener(final ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (this.callback != null) {
            this.callback.onReceiveValue("dimss");
        }
    }
}
