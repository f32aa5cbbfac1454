/*
 * Main-thread step for a failed lookup request: it shows the exception text in a short toast and
 * sends null to the callback, which FileInfoCallback takes as the signal to hide its progress bar.
 */
package com.rensarix.vanda.feature.dialog;

import android.widget.Toast;

import java.io.IOException;

final class ToastErrorRunnable implements Runnable {

    final HeadRequestCallback owner;
    final IOException e;

    ToastErrorRunnable(final HeadRequestCallback owner, final IOException e) {
        this.owner = owner;
        this.e = e;
    }

    @Override
    public final void run() {
        Toast.makeText(this.owner.activity, "" + this.e, Toast.LENGTH_SHORT).show();
        if (this.owner.callback != null) {
            this.owner.callback.onReceiveValue(null);
        }
    }
}
