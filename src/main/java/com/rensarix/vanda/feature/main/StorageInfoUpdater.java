/*
 * Main-thread half of the storage readout: it writes available and total bytes, each formatted by
 * SizeFormatter, as "available/total" into drawer_rom_info_txt, finding the Activity through the
 * loader's DrawerListener.
 */
package com.rensarix.vanda.feature.main;

import android.widget.TextView;

import com.uc.quark.util.SizeFormatter;
import com.ucweb.common.util.storage.StorageStats;
import com.rensarix.vanda.R;

final class StorageInfoUpdater implements Runnable {

    final StorageInfoLoader loader;
    /**
     * Measured on the background thread and only read here.
     */
    final StorageStats info;

    StorageInfoUpdater(StorageInfoLoader loader, StorageStats info) {
        this.loader = loader;
        this.info = info;
    }

    @Override
    public final void run() {
        ((TextView) loader.listener.activity.findViewById(R.id.drawer_rom_info_txt)).setText(SizeFormatter.format(info.availableBytes) + "/" + SizeFormatter.format(info.totalBytes));
    }
}
