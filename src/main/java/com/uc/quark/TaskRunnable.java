/*
 * Runs one stored record's download on whatever thread executes it: looks up the active task with
 * the record's id, clears its immediate flag and hands it to the manager's startRequest.
 */
package com.uc.quark;

import com.uc.quark.data.TaskRecord;

public final class TaskRunnable implements Runnable {
    final TaskManager2 manager;
    final TaskRecord record;

    public TaskRunnable(TaskManager2 mgr, TaskRecord record) {
        manager = mgr;
        this.record = record;
    }

    @Override
    public final void run() {
        DownloadItem item = manager.taskStore.getActiveTask(record.id);
        if (item != null && item.getId() == record.id)
        {
            item.setImmediate(false);
            manager.startRequest(item);
        }
    }
}
