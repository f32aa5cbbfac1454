/*
 * Collects a download's url, path, headers and options through chained setters; start then hands
 * the request to the service through Downloader, which queues it until the service binds. The id
 * is derived from url and path at start, and the request is put in TaskList under that id so
 * service events can find it. onEvent records the latest status and byte counts for the getters
 * and forwards each event to the listener, directly when the callback is sync, else posted to the
 * main thread.
 */
package com.uc.quark.filedownloader;

import com.uc.quark.filedownloader.config.DownloaderConfig;
import com.uc.quark.filedownloader.util.DownloadUtils;
import com.ucweb.common.util.thread.ThreadUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a download and, once started, is the client side of it: it keeps the last status and
 * bytes and hands the events to its listener, on the main thread unless the callback is sync.
 */
public final class DownloadRequest {
    private final String url;
    private String path;
    private Object tag;
    private DownloadListener listener;
    private int callbackProgressTimes;
    private DownloaderConfig config;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private int autoRetryTimes;
    private int callbackProgressMinInterval;
    private boolean wifiRequired;
    private boolean syncCallback;
    private int priority;

    /**
     * 0 until start sets it from url and path.
     */
    private int id;
    private volatile byte status;
    private volatile long soFarBytes;
    private volatile long totalBytes;
    /**
     * Set by pause and cleared by start; the dispatcher reads it through Downloader.isPaused to
     * drop a waiting task instead of running it.
     */
    volatile boolean paused;

    DownloadRequest(String url) {
        this.url = url;
    }

    public DownloadRequest setPath(String path) {
        this.path = path;
        return this;
    }

    /** Creates the folder of the path. */
    public DownloadRequest prepare() {
        // Call after setPath: new File(null) throws NullPointerException. A path with no parent
        // folder leaves nothing to create.
        File folder = new File(path).getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        return this;
    }

    public DownloadRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadRequest setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** At most this many progress callbacks over the whole download; 0 for no limit. */
    public DownloadRequest setCallbackProgressTimes(int times) {
        this.callbackProgressTimes = times;
        return this;
    }

    public DownloadRequest setConfig(DownloaderConfig config) {
        this.config = config;
        return this;
    }

    /** A null value is skipped. */
    public DownloadRequest addHeader(String name, String value) {
        if (value != null) {
            // A repeated name replaces the value but keeps its first place in the insertion order.
            headers.put(name, value);
        }
        return this;
    }

    public DownloadRequest addHeaders(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                addHeader(header.getKey(), header.getValue());
            }
        }
        return this;
    }

    public DownloadRequest setAutoRetryTimes(int times) {
        this.autoRetryTimes = times;
        return this;
    }

    public DownloadRequest setCallbackProgressMinInterval(int millis) {
        this.callbackProgressMinInterval = millis;
        return this;
    }

    public DownloadRequest setWifiRequired(boolean wifiRequired) {
        this.wifiRequired = wifiRequired;
        return this;
    }

    public DownloadRequest setSyncCallback(boolean syncCallback) {
        this.syncCallback = syncCallback;
        return this;
    }

    /** A higher priority leaves the waiting queue first. */
    public DownloadRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Hands the download to the service (binding it first if needed); its config becomes the
     * service's settings.
     */
    public int start() {
        // The id must be set before the TaskList entry is added, since add looks up and replaces
        // any earlier request with the same id.
        id = DownloadUtils.generateId(url, path);
        paused = false;
        TaskList.getInstance().add(new QueuedTask(this));
        if (config != null) {
            // A shared setting: the service reads its max task count from here, so the last
            // started request with a config decides it for all tasks.
            DownloadSettings.getInstance().config = config;
        }
        Downloader.getImpl().launch(this);
        return id;
    }

    public boolean pause() {
        paused = true;
        // Still waiting for the service to bind: it is taken off the queue and the paused event
        // (-2) is raised here, with the last known bytes and zero speed.
        if (Downloader.getImpl().removeLaunch(this)) {
            TaskList.getInstance().remove(id);
            onEvent((byte) -2, soFarBytes, totalBytes, 0, null);
            return true;
        }
        // Otherwise the service decides; false when it is not connected or does not hold the task
        // as waiting or running.
        return ServiceProxy.getInstance().pause(id);
    }

    void onEvent(final byte status, final long soFar, final long total, final long speed, final String error) {
        // The fields are updated before the listener check, so getStatus and the byte getters stay
        // current even with no listener set.
        this.status = status;
        this.soFarBytes = soFar;
        this.totalBytes = total;
        if (listener == null) {
            return;
        }
        // The runnable captures the parameters, not the fields, so a posted callback reports this
        // event even if a later event has changed the fields by the time it runs.
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                listener.onStatus(DownloadRequest.this, status, soFar, total, speed, error);
            }
        };
        if (syncCallback) {
            callback.run();
        } else {
            ThreadUtils.post(ThreadUtils.MAIN, callback);
        }
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * The live map; changes by the caller reach the request.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public DownloaderConfig getConfig() {
        return config;
    }

    public int getAutoRetryTimes() {
        return autoRetryTimes;
    }

    public int getCallbackProgressTimes() {
        return callbackProgressTimes;
    }

    public int getCallbackProgressMinInterval() {
        return callbackProgressMinInterval;
    }

    public boolean isWifiRequired() {
        return wifiRequired;
    }

    public int getPriority() {
        return priority;
    }

    public byte getStatus() {
        return status;
    }

    public long getSoFarBytes() {
        return soFarBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
