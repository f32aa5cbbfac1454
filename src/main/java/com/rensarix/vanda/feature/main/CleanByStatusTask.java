/*
 * Removes from TaskManager2 each listed download whose status equals the given state, then posts a
 * follow-up task, built from this one, to the main thread.
 */
package com.rensarix.vanda.feature.main;

import com.uc.quark.DownloadItem;
import com.uc.quark.TaskManager2;
import com.ucweb.common.util.thread.ThreadUtils;

import java.util.List;

final class CleanByStatusTask implements Runnable {
    final MainActivityFragment fragment;
    final List<DownloadItem> items;
    final int state;

    CleanByStatusTask(MainActivityFragment fragment, List<DownloadItem> items, int state) {
        this.fragment = fragment;
        this.items = items;
        this.state = state;
    }

    @Override
    public final void run() {
        for (DownloadItem next : this.items) {
            if (next.getStatus() == this.state) {
                // The second argument is the negation of the fragment's isComplete flag, read when
                // the task runs, not when it was built.
                TaskManager2.getInstance().remove(next.getId(), !this.fragment.isComplete);
            }
        }
        ThreadUtils.post(ThreadUtils.MAIN, new CleanByStatusFollowUpTask(this));
    }
}
