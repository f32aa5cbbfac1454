/*
 * Positive-button handler for DownloadPage's delete confirmation; on click it calls delete on the
 * DownloadItem given at construction, whatever button index arrives.
 */
package com.rensarix.vanda.normaldownload;

import android.content.DialogInterface;

import com.uc.quark.DownloadItem;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DownloadPage page;
    final DownloadItem item;

    DeleteConfirmListener(DownloadPage page, DownloadItem item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.item.delete();
    }
}
