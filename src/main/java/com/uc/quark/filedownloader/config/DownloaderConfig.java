package com.uc.quark.filedownloader.config;

/**
 * The download settings a request runs with.
 */
public final class DownloaderConfig {
    public static final boolean DEBUG = false;

    /**
     * The service reads this from the latest config kept in DownloadSettings.
     */
    public int maxTaskCount;
    public int connectionCount;
    /** In kb. */
    public int chunkSize;
    /** In ms. */
    public int readTimeout;
    /** Continue from the saved offsets, else start from zero. */
    public boolean resume;
}
