/*
 * Keeps download items in memory, filled once from the task table by ensureLoaded, which every
 * reader and addActiveTask call before they touch the lists. addActiveTask appends the item to the
 * active list and writes its fields to the table as a TaskRecord, so a later load rebuilds an
 * equal item. All methods synchronize on the store, and ensureLoaded can run inside them because
 * Java locks are reentrant.
 */
package com.uc.quark.data;

import com.uc.quark.DefaultDownloadItem;
import com.uc.quark.DownloadItem;
import com.uc.quark.TaskInfo;
import com.uc.quark.TaskRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tasks in memory, read back from the table "task" on first use.
 */
public final class TaskStore {
    public final TaskDao dao = new TaskDao();
    public final ArrayList<DownloadItem> activeTasks = new ArrayList<>();
    public final ArrayList<DownloadItem> waitingTasks = new ArrayList<>();
    private boolean loaded;

    public synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        // Set before the read, so the table is read at most once for this store.
        loaded = true;
        for (TaskRecord record : dao.queryAll()) {
            TaskInfo info = new TaskInfo();
            info.url = record.url;
            info.name = record.name;
            info.path = record.path;
            info.referer = record.referer;
            info.mimeType = record.mimeType;
            info.connectionCount = record.connectionCount;
            if (record.headers != null) {
                for (String line : record.headers.split("\n")) {
                    int colon = line.indexOf(": ");
                    if (colon > 0) {
                        info.headers.put(line.substring(0, colon), line.substring(colon + 2));
                    }
                }
            }
            // The stored id and create time are kept, so the rebuilt item has the same identity as
            // the one that was saved.
            activeTasks.add(new DefaultDownloadItem(record.id, new TaskRequest(info), record.createTime));
        }
    }

    /**
     * Returns the list itself, not a copy, so the caller sees and makes later changes.
     */
    public synchronized List<DownloadItem> getActiveTasks() {
        ensureLoaded();
        return activeTasks;
    }

    public synchronized List<DownloadItem> getWaitingTasks() {
        ensureLoaded();
        return waitingTasks;
    }

    /**
     * Linear search over the active list; -1 when no active item has the id.
     */
    public synchronized int indexOfActiveTask(int id) {
        ensureLoaded();
        for (int i = 0; i < activeTasks.size(); i++) {
            if (activeTasks.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean hasActiveTask(int id) {
        return indexOfActiveTask(id) >= 0;
    }

    public synchronized DownloadItem getActiveTask(int id) {
        int index = indexOfActiveTask(id);
        return index >= 0 ? activeTasks.get(index) : null;
    }

    public synchronized DownloadItem getWaitingTask(int id) {
        ensureLoaded();
        for (DownloadItem item : waitingTasks) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /** Keeps the task in memory and in the table. */
    public synchronized void addActiveTask(DownloadItem task) {
        ensureLoaded();
        activeTasks.add(task);
        TaskRecord record = new TaskRecord();
        record.id = task.getId();
        record.url = task.getUrl();
        record.name = task.getFilename();
        record.path = task.getPath();
        record.referer = task.getReferer();
        record.mimeType = task.getMimeType();
        // The task must be a DefaultDownloadItem, or this cast throws ClassCastException after the
        // item was already added to the list.
        record.connectionCount = ((DefaultDownloadItem) task).getConnectionCount();
        record.createTime = task.getCreateTime();
        // Each header becomes one "Name: value" line ending in a newline, the form ensureLoaded
        // splits again.
        StringBuilder headers = new StringBuilder();
        for (Map.Entry<String, String> header : task.getHeaders().entrySet()) {
            headers.append(header.getKey()).append(": ").append(header.getValue()).append('\n');
        }
        record.headers = headers.toString();
        dao.insert(record);
    }
}
