/*
 * When the download service connects, posts one background job per stored record that starts that
 * record's active task with immediate cleared. The manager's stopped flag gates this, so only the
 * first connection after the flag is cleared posts anything. Disconnection does nothing.
 */
package com.uc.quark;

import com.uc.quark.data.TaskRecord;
import com.uc.quark.filedownloader.ServiceConnectionListener;
import com.ucweb.common.util.thread.ThreadUtils;

import java.util.ArrayList;

public final class PendingTaskPoster extends ServiceConnectionListener {
    final TaskManager2 manager;
    final ArrayList<TaskRecord> tasks;

    public PendingTaskPoster(TaskManager2 mgr, ArrayList<TaskRecord> taskList) {
        manager = mgr;
        tasks = taskList;
    }

    @Override
    public final void onConnected() {
        if (!manager.stopped) {
            // Set before posting so that a repeated connection callback cannot start the same
            // tasks twice.
            manager.stopped = true;
            for (TaskRecord record : tasks) {
                ThreadUtils.post(ThreadUtils.BACKGROUND, new Runnable() {
                    @Override
                    public final void run() {
                        DownloadItem item = manager.taskStore.getActiveTask(record.id);
                        // A record whose task has left the active list is skipped, since a null
                        // item here means there is nothing to start.
                        if (item != null && item.getId() == record.id)
                        {
                            item.setImmediate(false);
                            manager.startRequest(item);
                        }
                    }
                });
            }

        }
    }

    @Override
    public final void onDisconnected() {

    }
}
