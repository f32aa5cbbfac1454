package com.uc.quark.filedownloader;

/**
 * Asks the service to pause all its tasks; run once the service is connected.
 */
public final class PauseAllRunnable implements Runnable {
    final Downloader downloader;

    public PauseAllRunnable(Downloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // Does nothing when the service is not connected at run time.
        ServiceProxy.getInstance().pauseAllTasks();
    }
}
