package com.uc.quark;

import com.uc.quark.filedownloader.DownloadListener;
import com.uc.quark.filedownloader.DownloadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards each task's events to its listeners, the list adapters, and to the status bar.
 * A listener put in {@link #removedListeners} is dropped at the next dispatch.
 */
public final class DownloadManager implements DownloadListener {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public final Object lock = new Object();
    public final List<Listener> listeners = new ArrayList<>();
    public final List<Listener> removedListeners = new ArrayList<>();

    /**
     * Hears every task's status code, bytes so far, total bytes and speed in KB/s.
     */
    public interface Listener {
        void onTaskEvent(DownloadItem item, int status, long soFarBytes, long totalBytes, long speed);
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        synchronized (lock) {
            // Adding a listener that is pending removal cancels the removal. The contains check
            // keeps one entry per listener.
            removedListeners.remove(listener);
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void onStatus(DownloadRequest task, byte status, long soFarBytes, long totalBytes, long speed, String error) {
        // Events of requests not made from a DownloadItem are ignored, and they do not refresh the
        // notification.
        if (!(task.getTag() instanceof DownloadItem)) {
            return;
        }
        DownloadItem item = (DownloadItem) task.getTag();
        item.speed = speed;
        if (status == -1) {
            item.errorMessage = error;
        }
        ArrayList<Listener> copy;
        synchronized (lock) {
            // Pending removals are applied under the lock. The loop walks a copy, so listeners can
            // be added or removed during dispatch.
            listeners.removeAll(removedListeners);
            removedListeners.clear();
            copy = new ArrayList<>(listeners);
        }
        for (Listener listener : copy) {
            listener.onTaskEvent(item, status, soFarBytes, totalBytes, speed);
        }
        // The notification is refreshed after every event, outside the lock.
        DownloadNotifierHolder.getInstance().update();
    }
}
