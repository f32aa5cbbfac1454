/*
 * Android service that owns one TaskDispatcher for its lifetime and hands it to bound clients
 * through LocalBinder; it also hears completed tasks so it can leave the foreground once idle.
 */
package com.uc.quark.filedownloader.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.uc.quark.filedownloader.services.callback.StatusListener;

/**
 * Runs the downloads; the client binds it and talks to its {@link TaskDispatcher}.
 */
public final class DownloadService extends Service implements StatusListener {
    private static volatile boolean running;
    private TaskDispatcher dispatcher;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        dispatcher = new TaskDispatcher(this);
        dispatcher.statusListener = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder on each bind, each returning this service's one dispatcher.
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        // Pauses every task before the flag drops, so isRunning stays true while the tasks stop.
        dispatcher.pauseAll();
        running = false;
        super.onDestroy();
    }

    /** Leaves the foreground once nothing runs or waits. */
    @Override
    public void onTaskComplete(int taskId) {
        if (dispatcher.isIdle()) {
            stopForeground(true);
        }
    }

    public final class LocalBinder extends Binder {
        public TaskDispatcher getDispatcher() {
            return dispatcher;
        }
    }
}
