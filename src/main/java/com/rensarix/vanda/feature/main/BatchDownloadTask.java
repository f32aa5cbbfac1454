package com.rensarix.vanda.feature.main;

import com.uc.quark.DownloadItem;
import com.uc.quark.TaskManager2;
import com.ucweb.common.util.thread.ThreadUtils;

import java.util.List;

/**
 * Removes every item in the list, whatever its status, passing enable on each call.
 */
final class BatchDownloadTask implements Runnable {
    final MainActivityFragment fragment;
    final List items;
    final boolean enable;

    BatchDownloadTask(MainActivityFragment fragment, List items, boolean enable) {
        this.fragment = fragment;
        this.items = items;
        this.enable = enable;
    }

    @Override
    public final void run() {
        List<Object> list = this.items;
        for (Object next : list) {
            TaskManager2.getInstance().remove(((DownloadItem) next).getId(), this.enable);
        }
        // The refresh is posted once, after all removals are done.
        ThreadUtils.post(2, new BatchFollowUpTask(this));
    }
}
