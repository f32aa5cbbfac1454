package com.uc.quark;

import com.uc.quark.filedownloader.config.DownloaderConfig;
import com.uc.quark.filedownloader.contentprovider.ProgressCounter;

/**
 * Builds the download config from the drawer's current settings.
 */
public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * A stored value of zero or less means the default: 1 task, 3 connections, 512 kb, 2000 ms.
     */
    public DownloaderConfig getConfig() {
        DownloaderConfig config = new DownloaderConfig();
        // Here max gives the default directly: a stored 0 or -5 both give 1.
        config.maxTaskCount = Math.max(1, ProgressCounter.getMaxTaskCount());
        int connections = ProgressCounter.getConnectionCount();
        // Zero or less falls back to the default, e.g. 0 gives 3 and 8 stays 8.
        config.connectionCount = connections <= 0 ? 3 : connections;
        int chunkSize = ProgressCounter.getChunkSize();
        config.chunkSize = chunkSize <= 0 ? 512 : chunkSize;
        int readTimeout = ProgressCounter.getReadTimeout();
        config.readTimeout = readTimeout <= 0 ? 2000 : readTimeout;
        // Resume has no default. The stored flag is used as it is.
        config.resume = ProgressCounter.isResumeEnabled();
        return config;
    }
}
