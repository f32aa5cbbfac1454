/*
 * Background step of loadDownloads: copies a TaskManager2 snapshot into the page's allTasks, keeps
 * either only the status -3 items or only the others, and stores the kept items back into allTasks
 * for CallbackTask.
 */
package com.rensarix.vanda.normaldownload;

import com.uc.quark.DownloadItem;
import com.uc.quark.TaskManager2;

import java.util.ArrayList;
import java.util.List;

final class FilterTask implements Runnable {
    final DownloadPage page;
    final boolean includeCompleted;

    FilterTask(DownloadPage page, boolean includeCompleted) {
        this.page = page;
        this.includeCompleted = includeCompleted;
    }

    @Override
    public final void run() {
        // Until the final assignment, allTasks holds the unfiltered snapshot, so a reader running
        // in between would see every task.
        this.page.allTasks = TaskManager2.getInstance().getTasksSnapshot();
        List<DownloadItem> list = new ArrayList<>();
        for (DownloadItem next : this.page.allTasks) {
            // completed is 1 for status -3, else 0.
            int completed = next.getStatus() == -3 ? 1 : 0;
            // Together with the check below, an item is kept only when its completed matches
            // includeCompleted.
            if (!(!this.includeCompleted || (completed != 0))) {
                continue;
            }
            if (completed != 0 && !this.includeCompleted) {
                continue;
            }
            list.add(next);
        }
        // Replaces the snapshot with the filtered list, which keeps the snapshot's order.
        this.page.allTasks = list;
    }
}
