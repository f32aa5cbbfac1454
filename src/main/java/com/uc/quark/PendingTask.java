/*
 * Pairs a queued download item with the immediate flag applied before starting it.
 */
package com.uc.quark;

final class PendingTask {
    boolean immediate;
    DownloadItem task;

    public PendingTask(boolean isImmediate, DownloadItem downloadTask) {
        immediate = isImmediate;
        task = downloadTask;
    }
}
