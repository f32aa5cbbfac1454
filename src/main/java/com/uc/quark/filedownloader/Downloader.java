package com.uc.quark.filedownloader;

import android.app.Notification;
import android.content.Context;

import com.uc.quark.InitConfig;
import com.uc.quark.filedownloader.config.DownloaderConfig;
import com.uc.quark.filedownloader.contentprovider.ProgressCounter;
import com.uc.quark.filedownloader.services.DownloadService;
import com.uc.quark.filedownloader.services.callback.IpcCallback;
import com.uc.quark.filedownloader.task.DownloadTask;
import com.uc.quark.filedownloader.util.DownloadUtils;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

/**
 * The client side of the download service: creates requests, binds the service and carries its
 * events to the requests.
 */
public final class Downloader implements IpcCallback {
    private static final Downloader INSTANCE = new Downloader();
    /** Held while all tasks are paused at once. */
    public static final Object pauseAllLock = new Object();
    private static Context context;
    private static OkHttpClient client;

    /** Pauses all tasks once the service is connected; created once by the caller. */
    public Runnable pauseAllRunnable;
    /** Requests started while the service was not connected. */
    private final ArrayList<DownloadRequest> launches = new ArrayList<>();

    public static void setup(Context ctx, InitConfig config) {
        // The application context, so this static holds no activity.
        context = ctx.getApplicationContext();
        // A null config or a config without a client leaves getClient to build a default one.
        client = config != null ? config.client : null;
    }

    public static Downloader getImpl() {
        return INSTANCE;
    }

    public static synchronized OkHttpClient getClient() {
        // Built on the first call only; synchronized so all threads get the same client.
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static boolean isServiceConnected() {
        return ServiceProxy.getInstance().isConnected();
    }

    public static void bindService() {
        // setup must run first, or context is null. Queued launches still start on connect through
        // flushLaunches.
        ServiceProxy.getInstance().bind(context, null);
    }

    public static void unbindService() {
        ServiceProxy.getInstance().unbind(context);
    }

    public static void addServiceConnectListener(ServiceConnectionListener listener) {
        ServiceProxy.getInstance().listeners.add(listener);
    }

    public static void removeServiceConnectListener(ServiceConnectionListener listener) {
        ServiceProxy.getInstance().listeners.remove(listener);
    }

    public static void startForeground(int id, Notification notification) {
        ServiceProxy.getInstance().startForeground(id, notification);
    }

    public static boolean isServiceRunning() {
        return DownloadService.isRunning();
    }

    /** The status code of each task the service holds. */
    public static byte[] getServiceData() {
        return ServiceProxy.getInstance().getServiceData();
    }

    public DownloadRequest create(String url) {
        return new DownloadRequest(url);
    }

    /** Forgets the task on this side; {@link ServiceProxy#clearTaskData(int)} stops it in the service. */
    public void clear(int id) {
        // Only forgets the task on this side. A request still waiting for the service is dropped
        // without a pause event.
        QueuedTask task = TaskList.getInstance().get(id);
        if (task != null) {
            TaskList.getInstance().remove(id);
            removeLaunch(task.getOrigin());
        }
    }

    public int generateId(int id, String path) {
        // The id's decimal text stands in for the url: generateId(7, p) equals
        // DownloadUtils.generateId("7", p).
        return DownloadUtils.generateId(String.valueOf(id), path);
    }

    /** The status of the stored task with this url and path. */
    public static int getStatus(String url, String path) {
        return getStatus(DownloadUtils.generateId(url, path));
    }

    /**
     * The status of a started task, else the stored one; a stored running status of a task nobody
     * runs any more (the app was restarted) counts as paused.
     */
    public static int getStatus(int id) {
        QueuedTask task = TaskList.getInstance().get(id);
        if (task != null) {
            // A started task answers from its request's last event.
            return task.getOrigin().getStatus();
        }
        int status = ProgressCounter.getStatus(id);
        // Any stored status above 0 reads as -2 unless the service is running this id, including
        // whenever it is not connected. 0 and negative codes pass through.
        return status > 0 && !ServiceProxy.getInstance().isDownloading(id) ? -2 : status;
    }

    /** Pauses the requests that still wait for the service. */
    public void dropQueuedLaunches() {
        ArrayList<DownloadRequest> copy;
        synchronized (launches) {
            // Copied first because pause removes each request from launches; iterating launches
            // itself would throw ConcurrentModificationException.
            copy = new ArrayList<>(launches);
        }
        for (DownloadRequest request : copy) {
            request.pause();
        }
    }

    void launch(DownloadRequest request) {
        // Not connected: queue the request and bind; onServiceConnected flushes the queue.
        // Launching a request twice while unbound queues it twice.
        if (!ServiceProxy.getInstance().start(request)) {
            synchronized (launches) {
                launches.add(request);
            }
            bindService();
        }
    }

    boolean removeLaunch(DownloadRequest request) {
        synchronized (launches) {
            return launches.remove(request);
        }
    }

    void flushLaunches() {
        ArrayList<DownloadRequest> copy;
        synchronized (launches) {
            copy = new ArrayList<>(launches);
            // Cleared under the lock and relaunched outside it; a request that still cannot start
            // goes back on the queue through launch.
            launches.clear();
        }
        for (DownloadRequest request : copy) {
            launch(request);
        }
    }

    @Override
    public void onEvent(byte status, int id, Object data) {
        QueuedTask task = TaskList.getInstance().get(id);
        if (task == null) {
            return;
        }
        // These codes end the task on this side, so later events for this id are ignored.
        if (status == -1 || status == -2 || status == -3) {
            TaskList.getInstance().remove(id);
        }
        // data must be a DownloadTask, else ClassCastException.
        DownloadTask download = (DownloadTask) data;
        task.getOrigin().onEvent(status, download.getSoFarBytes(), download.getTotalBytes(), download.getSpeed(), download.getErrorMessage());
    }

    @Override
    public boolean isPaused(int id) {
        QueuedTask task = TaskList.getInstance().get(id);
        // A task unknown to this side counts as paused.
        return task == null || task.getOrigin().paused;
    }

    /** A task continues from its saved offsets when resuming is on and it had not completed. */
    @Override
    public boolean canResume(int id, int status) {
        QueuedTask task = TaskList.getInstance().get(id);
        DownloaderConfig config = task != null ? task.getOrigin().getConfig() : null;
        // Status -3 never resumes. Otherwise the request's own config decides, else the stored
        // setting, which defaults to true.
        return status != -3 && (config != null ? config.resume : ProgressCounter.isResumeEnabled());
    }
}
