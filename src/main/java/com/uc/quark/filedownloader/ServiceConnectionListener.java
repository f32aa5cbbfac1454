package com.uc.quark.filedownloader;

/**
 * Hears the download service connect and disconnect.
 */
public abstract class ServiceConnectionListener {
    /**
     * Called on each connect, after queued launches start and before runnables queued by bind run.
     */
    public abstract void onConnected();

    public abstract void onDisconnected();
}
