/*
 * Runnable that hands the page's allTasks list to a ValueCallback, or a new empty list while
 * allTasks is still null.
 */
package com.rensarix.vanda.normaldownload;

import android.webkit.ValueCallback;

import java.util.ArrayList;

final class CallbackTask implements Runnable {
    final DownloadPage page;
    final ValueCallback callback;

    CallbackTask(DownloadPage page, ValueCallback callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onReceiveValue(this.page.allTasks != null ? this.page.allTasks : new ArrayList());
    }
}
