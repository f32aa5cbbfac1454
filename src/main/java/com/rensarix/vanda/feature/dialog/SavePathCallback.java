/*
 * Stores the save-path dialog's result, the typed path followed by the label path, into slots 4
 * and 5 of the download dialog's info array.
 */
package com.rensarix.vanda.feature.dialog;

import android.webkit.ValueCallback;

final class SavePathCallback implements ValueCallback {

    final SavePathDialogListener listener;

    SavePathCallback(final SavePathDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceiveValue(final Object value) {
        final String[] pathInfo = (String[]) value;
        this.listener.info[4] = pathInfo[0];
        this.listener.info[5] = pathInfo[1];
    }
}
