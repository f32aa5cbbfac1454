package com.uc.quark.filedownloader;

import com.uc.quark.filedownloader.config.DownloaderConfig;

/**
 * The settings of the latest request; the service takes its max task count from here.
 */
public final class DownloadSettings {
    private static final DownloadSettings INSTANCE = new DownloadSettings();

    /**
     * null until a request sets a config. volatile so service threads see the latest one.
     */
    public volatile DownloaderConfig config;

    public static DownloadSettings getInstance() {
        return INSTANCE;
    }
}
