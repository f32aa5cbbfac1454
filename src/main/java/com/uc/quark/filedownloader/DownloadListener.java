package com.uc.quark.filedownloader;

/**
 * Hears a request's status codes with its bytes so far, total bytes, speed in KB/s and, for
 * status -1, the reason.
 */
public interface DownloadListener {
    /**
     * Called on the main thread unless the request's callback is sync.
     */
    void onStatus(DownloadRequest task, byte status, long soFarBytes, long totalBytes, long speed, String error);
}
