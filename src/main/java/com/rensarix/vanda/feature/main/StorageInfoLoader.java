/*
 * Background half of the drawer's storage readout: it gets StorageStats for the current download
 * path and hands them to a StorageInfoUpdater posted to the main thread.
 */
package com.rensarix.vanda.feature.main;

import java.io.File;

import com.uc.quark.TaskManager2;
import com.ucweb.common.util.storage.StorageStats;
import com.ucweb.common.util.storage.StorageUtil;
import com.ucweb.common.util.thread.ThreadUtils;

final class StorageInfoLoader implements Runnable {

    final DrawerListener listener;

    StorageInfoLoader(DrawerListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The download path is read when the task runs, so a directory picked before the drawer
        // opened is the one measured.
        StorageStats info = StorageUtil.getStorageStats(new File(TaskManager2.getDownloadPath()).getPath());
        // The TextView update happens in StorageInfoUpdater, on the main thread.
        ThreadUtils.post(ThreadUtils.MAIN, new StorageInfoUpdater(this, info));
    }
}
