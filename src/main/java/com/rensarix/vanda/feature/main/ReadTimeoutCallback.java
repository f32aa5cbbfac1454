/*
 * Receives the read timeout picked in MainPresenter's number dialog, stores it in ProgressCounter,
 * and refreshes the drawer list so the timeout row shows it.
 */
package com.rensarix.vanda.feature.main;

import android.webkit.ValueCallback;

import com.uc.quark.filedownloader.contentprovider.ProgressCounter;

final class ReadTimeoutCallback implements ValueCallback {

    final MainPresenter presenter;

    ReadTimeoutCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // A value that is not an Integer is not stored, but the list is still refreshed.
        if (value instanceof Integer) {
            ProgressCounter.setReadTimeout((Integer) value);
        }
        presenter.itemAdapter.dataSource.refresh();
    }
}
