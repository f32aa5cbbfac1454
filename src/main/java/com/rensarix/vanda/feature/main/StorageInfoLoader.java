package com.rensarix.vanda.feature.main;

import java.io.File;

import com.uc.quark.TaskManager2;
import com.ucweb.common.util.storage.StorageStats;
import com.ucweb.common.util.storage.StorageUtil;
import com.ucweb.common.util.thread.ThreadUtils;

/**
 * Reads storage statistics for the download folder off the main thread, then posts the result for
 * display.
 */
final class StorageInfoLoader implements Runnable {

    final DrawerListener listener;

    StorageInfoLoader(DrawerListener resource) {
        this.listener = resource;
    }

    @Override
    public final void run() {
        StorageStats info = StorageUtil.getStorageStats(new File(TaskManager2.getLogTag()).getPath());
        // Thread id 2 is also used by the delayed drawer tasks. The TextView update happens in
        // StorageInfoUpdater.
        ThreadUtils.post(2, new StorageInfoUpdater(this, info));
    }
}
