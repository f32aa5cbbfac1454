/*
 * Holds the started requests for the client side, so service events and status queries can find
 * the request behind an id. Every method synchronizes on the list.
 */
package com.uc.quark.filedownloader;

import java.util.ArrayList;

/**
 * The started requests that have not ended yet (completed, failed or paused), one per id.
 */
public final class TaskList {
    private static final TaskList INSTANCE = new TaskList();
    private final ArrayList<QueuedTask> tasks = new ArrayList<>();

    public static TaskList getInstance() {
        return INSTANCE;
    }

    public synchronized QueuedTask get(int id) {
        for (QueuedTask task : tasks) {
            if (task.getOrigin().getId() == id) {
                return task;
            }
        }
        return null;
    }

    synchronized void add(QueuedTask task) {
        // Replaces any entry with the same id, so restarting a request keeps one entry per id.
        remove(task.getOrigin().getId());
        tasks.add(task);
    }

    synchronized void remove(int id) {
        QueuedTask task = get(id);
        if (task != null) {
            tasks.remove(task);
        }
    }

    /**
     * A snapshot; later adds or removes do not change it.
     */
    public synchronized QueuedTask[] copy() {
        return tasks.toArray(new QueuedTask[0]);
    }
}
