/*
 * Receives the folder chosen in the storage chooser and writes its path into the label of the
 * DirectoryPickClickListener that opened it, where InputConfirmListener later reads it.
 */
package com.rensarix.vanda.feature.dialog;

import com.codekidlabs.storagechooser.StorageChooser;

final class DirectoryPickCallback implements StorageChooser.OnSelectListener {

    final DirectoryPickClickListener listener;

    DirectoryPickCallback(final DirectoryPickClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSelect(final String path) {
        this.listener.pathText.setText(path);
    }
}
