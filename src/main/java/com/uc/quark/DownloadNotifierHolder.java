/*
 * Holds the single DownloadNotifier, created when this class loads.
 */
package com.uc.quark;

public final class DownloadNotifierHolder {
    private static final DownloadNotifier INSTANCE = new DownloadNotifier();

    public static DownloadNotifier getInstance() {
        return INSTANCE;
    }
}
