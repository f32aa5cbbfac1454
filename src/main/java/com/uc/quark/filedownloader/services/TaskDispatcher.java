package com.uc.quark.filedownloader.services;

import android.app.Service;

import com.uc.quark.filedownloader.DownloadSettings;
import com.uc.quark.filedownloader.config.DownloaderConfig;
import com.uc.quark.filedownloader.contentprovider.ProgressCounter;
import com.uc.quark.filedownloader.services.callback.IpcCallback;
import com.uc.quark.filedownloader.services.callback.StatusListener;
import com.uc.quark.filedownloader.task.DownloadTask;
import com.uc.quark.filedownloader.util.DownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The service's tasks: runs at most the max task count at once, the rest wait (status 1).
 * Every status goes to {@link ProgressCounter} and to the client's {@link IpcCallback}.
 */
public final class TaskDispatcher {
    /**
     * Only the Service's system services are used through this field, by tasks checking the
     * network.
     */
    public final Service service;
    public volatile IpcCallback callback;
    StatusListener statusListener;
    /**
     * Cached pool: each running task and each of its extra connections takes its own thread.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    private final HashMap<Integer, DownloadTask> tasks = new HashMap<>();
    private final ArrayList<DownloadTask> waiting = new ArrayList<>();
    private final ArrayList<DownloadTask> running = new ArrayList<>();

    TaskDispatcher(Service service) {
        this.service = service;
    }

    /** A task already running or waiting is not started twice; a completed one whose file is there completes at once. */
    public synchronized void start(DownloadTask task) {
        int id = task.getId();
        DownloadTask old = tasks.get(id);
        if (old != null && (running.contains(old) || waiting.contains(old))) {
            return;
        }
        // Replaces any finished task object stored under the same id.
        tasks.put(id, task);
        int stored = ProgressCounter.getStatus(id);
        // A stored -3 with the target file still present completes at once, without a run.
        if (stored == -3 && new File(task.path).exists()) {
            task.restore(ProgressCounter.getSoFarBytes(id), ProgressCounter.getTotalBytes(id));
            emit(task, -3);
            return;
        }
        // Needs the callback set before the first start. It decides whether the stored offsets are
        // reused.
        task.resume = callback.canResume(id, stored);
        if (task.resume) {
            // The first emit saves the task's bytes: a resumed task starts from the stored ones.
            task.restore(ProgressCounter.getSoFarBytes(id), ProgressCounter.getTotalBytes(id));
        }
        emit(task, 1);
        // Goes after every waiting task of equal or higher priority: higher priorities run first,
        // equal ones in arrival order.
        int index = 0;
        while (index < waiting.size() && waiting.get(index).priority >= task.priority) {
            index++;
        }
        waiting.add(index, task);
        schedule();
    }

    private void schedule() {
        DownloaderConfig config = DownloadSettings.getInstance().config;
        // Without a config only one task runs at a time.
        int max = config != null ? config.maxTaskCount : 1;
        while (running.size() < max && !waiting.isEmpty()) {
            DownloadTask task = waiting.remove(0);
            // A task the client paused while it waited is dropped with -2, and the loop goes on
            // filling the free slots.
            if (callback.isPaused(task.getId())) {
                emit(task, -2);
                continue;
            }
            running.add(task);
            executor.execute(task);
        }
    }

    public synchronized boolean pause(int id) {
        DownloadTask task = tasks.get(id);
        if (task == null) {
            return false;
        }
        // A waiting task just leaves the queue. A running one reports -2 later, from onIoComplete.
        if (waiting.remove(task)) {
            emit(task, -2);
            return true;
        }
        if (running.contains(task)) {
            task.pause();
            return true;
        }
        return false;
    }

    public synchronized void pauseAll() {
        // Iterates over a copy because pause removes tasks from waiting.
        for (DownloadTask task : new ArrayList<>(waiting)) {
            pause(task.getId());
        }
        // Running tasks stay in running until onIoComplete removes them.
        for (DownloadTask task : running) {
            task.pause();
        }
    }

    /** Stops the task without further events and forgets it. */
    public synchronized void clear(int id) {
        DownloadTask task = tasks.remove(id);
        if (task != null) {
            // Set before pausing, so the run's closing emit stays silent. The running entry is
            // still removed in onIoComplete.
            task.cleared = true;
            waiting.remove(task);
            task.pause();
        }
    }

    /**
     * Called on the IO thread once the task's file is flushed: a complete download is renamed
     * from the temp path to the target (-3), else the task paused (-2) or failed (-1).
     */
    public void onIoComplete(int id, DownloadTask task) {
        boolean completed = false;
        if (!task.cleared) {
            if (task.isComplete()) {
                File target = new File(task.path);
                // The old target goes first so the rename can take its name.
                target.delete();
                completed = new File(DownloadUtils.getTempPath(task.path)).renameTo(target);
                if (!completed) {
                    task.fail("Cannot rename the temp file to " + task.path);
                }
            }
            emit(task, completed ? -3 : task.isPaused() ? -2 : -1);
        }
        // Only the lists are locked. The emits and the listener run outside the lock.
        synchronized (this) {
            running.remove(task);
            schedule();
        }
        if (completed && statusListener != null) {
            statusListener.onTaskComplete(id);
        }
    }

    /** Keeps the status on the task and in ProgressCounter, and tells the client. */
    public void emit(DownloadTask task, int status) {
        // The status is stored even on a cleared task, before the silent return.
        task.status = (byte) status;
        if (task.cleared) {
            return;
        }
        ProgressCounter.save(task.getId(), status, task.getSoFarBytes(), task.getTotalBytes());
        IpcCallback client = callback;
        if (client != null) {
            client.onEvent((byte) status, task.getId(), task);
        }
    }

    public synchronized boolean isDownloading(int id) {
        DownloadTask task = tasks.get(id);
        return task != null && (running.contains(task) || waiting.contains(task));
    }

    public synchronized boolean isIdle() {
        return running.isEmpty() && waiting.isEmpty();
    }

    public synchronized long getSoFarBytes(int id) {
        DownloadTask task = tasks.get(id);
        return task != null ? task.getSoFarBytes() : ProgressCounter.getSoFarBytes(id);
    }

    public synchronized long getTotalBytes(int id) {
        DownloadTask task = tasks.get(id);
        return task != null ? task.getTotalBytes() : ProgressCounter.getTotalBytes(id);
    }

    public synchronized byte[] getStatuses() {
        // The order follows the HashMap's iteration, not the ids.
        byte[] statuses = new byte[tasks.size()];
        int i = 0;
        for (DownloadTask task : tasks.values()) {
            statuses[i++] = task.status;
        }
        return statuses;
    }
}
