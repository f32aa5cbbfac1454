package com.rensarix.vanda.feature.dialog;

import com.b.a.k;

/**
 * Writes the picked directory into the path text of the listener that opened the picker.
 */
final class DirectoryPickCallback implements k {

    final DirectoryPickClickListener listener;

    DirectoryPickCallback(final DirectoryPickClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void a(final String path) {
        this.listener.pathText.setText(path);
    }
}
