package com.uc.quark.filedownloader;

/**
 * A started request while it is known to the client side, see {@link TaskList}.
 */
public final class QueuedTask {
    private final DownloadRequest origin;

    QueuedTask(DownloadRequest origin) {
        this.origin = origin;
    }

    /**
     * The started request itself, so its status and paused flag are shared.
     */
    public DownloadRequest getOrigin() {
        return origin;
    }
}
