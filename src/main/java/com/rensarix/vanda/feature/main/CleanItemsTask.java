/*
 * Removes each given download through TaskManager2, passing isDelete through unchanged, then posts
 * a follow-up under ThreadUtils.MAIN that reloads the fragment's list.
 */
package com.rensarix.vanda.feature.main;

import com.uc.quark.DownloadItem;
import com.uc.quark.TaskManager2;
import com.ucweb.common.util.thread.ThreadUtils;

import java.util.List;

/**
 * Removes every item in the list, whatever its status, passing isDelete on each call.
 */
final class CleanItemsTask implements Runnable {
    final MainActivityFragment fragment;
    final List<DownloadItem> items;
    final boolean isDelete;

    CleanItemsTask(MainActivityFragment fragment, List<DownloadItem> items, boolean isDelete) {
        this.fragment = fragment;
        this.items = items;
        this.isDelete = isDelete;
    }

    @Override
    public final void run() {
        for (DownloadItem next : this.items) {
            TaskManager2.getInstance().remove(next.getId(), this.isDelete);
        }
        // The reload is posted only after every remove call has returned, so the list is rebuilt
        // without the removed items.
        ThreadUtils.post(ThreadUtils.MAIN, new CleanItemsFollowUpTask(this));
    }
}
