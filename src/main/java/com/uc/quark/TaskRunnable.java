package com.uc.quark;

import com.uc.quark.data.TaskRecord;

/**
 * Starts the active task that matches the record, and is not immediate. It does nothing if the
 * task is gone.
 */
public final class TaskRunnable implements Runnable {
    final TaskManager2 manager;
    final TaskRecord task;

    public TaskRunnable(TaskManager2 mgr, TaskRecord _task) {
        manager = mgr;
        task = _task;
    }

    @Override
    public final void run() {
        DownloadItem _task = manager.taskStore.getActiveTask(task.id);
        if (_task != null && _task.getId() == task.id)
        {
            _task.setImmediate(false);
            manager.startRequest(_task);
        }
    }
}
