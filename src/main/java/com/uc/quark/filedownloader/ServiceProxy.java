/*
 * Binds DownloadService and, once its binder arrives, keeps the dispatcher it exposes; isConnected
 * only tests that field for null. On connect it installs Downloader as the dispatcher's callback,
 * restarts the requests Downloader queued while unbound, then tells the listeners and runs the
 * runnables queued by bind. Every call that needs the service reads the dispatcher once into a
 * local and does nothing, returns false or falls back to ProgressCounter when it is null.
 */
package com.uc.quark.filedownloader;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.uc.quark.filedownloader.contentprovider.ProgressCounter;
import com.uc.quark.filedownloader.services.DownloadService;
import com.uc.quark.filedownloader.services.TaskDispatcher;
import com.uc.quark.filedownloader.task.DownloadTask;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connection to {@link DownloadService}; asks its {@link TaskDispatcher} while connected.
 */
public final class ServiceProxy implements ServiceConnection {
    private static final ServiceProxy INSTANCE = new ServiceProxy();

    final CopyOnWriteArrayList<ServiceConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final ArrayList<Runnable> connectRunnables = new ArrayList<>();
    private volatile TaskDispatcher dispatcher;
    /**
     * True from a successful bindService until unbind, so bindService is called only once while a
     * bind is pending.
     */
    private boolean bound;

    public static ServiceProxy getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return dispatcher != null;
    }

    /** Binds the service, then runs the runnable once connected (at once when connected). */
    public void bind(Context context, Runnable runnable) {
        synchronized (this) {
            if (dispatcher == null) {
                if (runnable != null) {
                    connectRunnables.add(runnable);
                }
                if (!bound) {
                    // bindService returns false when the bind fails, which leaves bound false so a
                    // later call tries again.
                    bound = context.bindService(new Intent(context, DownloadService.class), this, Context.BIND_AUTO_CREATE);
                }
                return;
            }
        }
        // Already connected: the runnable runs at once, outside the lock.
        if (runnable != null) {
            runnable.run();
        }
    }

    public void unbind(Context context) {
        synchronized (this) {
            if (!bound) {
                return;
            }
            bound = false;
            // Cleared under the lock; the unbindService call itself runs outside it.
            dispatcher = null;
        }
        context.unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (!(binder instanceof DownloadService.LocalBinder)) {
            return;
        }
        ArrayList<Runnable> runnables;
        synchronized (this) {
            TaskDispatcher connected = ((DownloadService.LocalBinder) binder).getDispatcher();
            // The callback is set before the dispatcher is published, so no task started through
            // this proxy emits an event before the client can receive it.
            connected.callback = Downloader.getImpl();
            dispatcher = connected;
            // The runnables are copied and cleared under the lock and run after it, so a runnable
            // may call bind again without deadlock and none runs twice.
            runnables = new ArrayList<>(connectRunnables);
            connectRunnables.clear();
        }
        // Runs after dispatcher is set, so each queued request's start succeeds here instead of
        // being queued again.
        Downloader.getImpl().flushLaunches();
        for (ServiceConnectionListener listener : listeners) {
            listener.onConnected();
        }
        for (Runnable runnable : runnables) {
            runnable.run();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // bound stays true, so bind only queues runnables until the system reconnects the service.
        dispatcher = null;
        for (ServiceConnectionListener listener : listeners) {
            listener.onDisconnected();
        }
    }

    /** False when not connected. */
    boolean start(DownloadRequest request) {
        // Read once: the volatile field may be cleared by a disconnect between a check and its
        // use.
        TaskDispatcher d = dispatcher;
        if (d == null) {
            return false;
        }
        d.start(new DownloadTask(d, request));
        return true;
    }

    public boolean pause(int id) {
        TaskDispatcher d = dispatcher;
        return d != null && d.pause(id);
    }

    public void pauseAllTasks() {
        TaskDispatcher d = dispatcher;
        if (d != null) {
            d.pauseAll();
        }
    }

    public boolean isDownloading(int id) {
        TaskDispatcher d = dispatcher;
        return d != null && d.isDownloading(id);
    }

    public long getSoFarBytes(int id) {
        TaskDispatcher d = dispatcher;
        return d != null ? d.getSoFarBytes(id) : ProgressCounter.getSoFarBytes(id);
    }

    public long getTotalBytes(int id) {
        TaskDispatcher d = dispatcher;
        return d != null ? d.getTotalBytes(id) : ProgressCounter.getTotalBytes(id);
    }

    /** Stops the task in the service and forgets it there. */
    public void clearTaskData(int id) {
        TaskDispatcher d = dispatcher;
        if (d != null) {
            d.clear(id);
        }
    }

    void startForeground(int id, Notification notification) {
        TaskDispatcher d = dispatcher;
        if (d != null) {
            d.service.startForeground(id, notification);
        }
    }

    byte[] getServiceData() {
        TaskDispatcher d = dispatcher;
        // An empty array when not connected.
        return d != null ? d.getStatuses() : new byte[0];
    }
}
