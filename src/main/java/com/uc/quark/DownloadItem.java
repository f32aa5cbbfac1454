package com.uc.quark;

import com.uc.quark.filedownloader.DownloadListener;

import java.util.Map;

/**
 * A download task as the manager and the lists see it.
 */
public abstract class DownloadItem {
    /** The selection in the list's edit mode: Boolean, or null when never chosen. */
    public Object checked;
    /** The minimal interval of the progress callbacks, in ms. */
    public int callbackProgressMinInterval;
    /** The last speed in KB/s and failure reason, set by {@link DownloadManager}. */
    long speed;
    /**
     * Replaced at every -1 event, with null too when no reason came. Other events leave it
     * unchanged.
     */
    String errorMessage;

    public abstract int getId();

    public abstract String getUrl();

    /** The full target path, ending with the file name. */
    public abstract String getPath();

    public abstract String getFilename();

    public abstract String getFilePath();

    public abstract String getReferer();

    public abstract String getMimeType();

    public abstract Map<String, String> getHeaders();

    public abstract long getCreateTime();

    public abstract DownloadListener getListener();

    public abstract int getCallbackProgressTimes();

    public abstract boolean isWifiRequired();

    public abstract boolean isSyncCallback();

    public abstract int getPriority();

    public abstract boolean isSilent();

    public abstract void setTag(Object tag);

    public abstract Object getTag();

    public abstract void setImmediate(boolean immediate);

    /** The engine's current status code (1 pending, 6 started, 2 connected, 3 progress, 5 retry, -2 paused, -1 failed, -3 completed). */
    public abstract int getStatus();

    public abstract long getSoFarBytes();

    public abstract long getTotalBytes();

    /**
     * The speed from the last event, not recomputed.
     */
    public final long getSpeed() {
        return speed;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    /** Removes the task and its file. */
    public abstract void delete();
}
