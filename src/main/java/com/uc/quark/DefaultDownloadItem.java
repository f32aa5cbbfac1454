/*
 * Adapts a TaskInfo to the DownloadItem contract that the manager and the lists use. Fixed details
 * such as url, name, path and headers come straight from the info. Status, bytes so far and total
 * bytes are read live from Downloader and TaskManager2 by task id, so each call reflects the
 * engine at that moment. getListener routes engine events to the DownloadManager singleton.
 */
package com.uc.quark;

import com.uc.quark.filedownloader.DownloadListener;
import com.uc.quark.filedownloader.Downloader;
import com.uc.quark.filedownloader.contentprovider.ProgressCounter;
import com.ucweb.common.util.mime.FileUtils;
import com.ucweb.common.util.text.StringUtils;

import java.util.Map;

/**
 * The task made from a {@link TaskRequest}; its progress comes from the engine.
 */
public final class DefaultDownloadItem extends DownloadItem {
    /**
     * The engine id; it keys every live lookup below.
     */
    private final int id;
    private final TaskInfo info;
    private final long createTime;
    private Object tag;
    private boolean immediate;

    public DefaultDownloadItem(int id, TaskRequest request, long time) {
        this.id = id;
        this.info = request.info;
        this.createTime = time;
        // Only a positive count is registered. A count of 0 leaves the task on the global
        // connection setting.
        if (info.connectionCount > 0) {
            ProgressCounter.setTaskConnectionCount(id, info.connectionCount);
        }
    }

    /** The task's own connection count; 0 uses the drawer's setting. */
    public int getConnectionCount() {
        return info.connectionCount;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return info.url;
    }

    @Override
    public String getPath() {
        return info.path;
    }

    @Override
    public String getFilename() {
        return info.name;
    }

    @Override
    public String getFilePath() {
        // Returns the same full path as getPath, file name included.
        return info.path;
    }

    @Override
    public String getReferer() {
        return info.referer;
    }

    @Override
    public String getMimeType() {
        // An explicit MIME type wins. An empty one falls back to a type looked up from the file
        // name's extension.
        return StringUtils.isNotEmpty(info.mimeType) ? info.mimeType : FileUtils.getMimeType(FileUtils.getExtension(info.name));
    }

    @Override
    public Map<String, String> getHeaders() {
        return info.headers;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public DownloadListener getListener() {
        // Events go to the shared DownloadManager, which forwards them to the adapters and the
        // notification.
        return DownloadManager.getInstance();
    }

    @Override
    public int getCallbackProgressTimes() {
        // The same fixed value for every task.
        return 100;
    }

    @Override
    public boolean isWifiRequired() {
        return info.wifiRequired;
    }

    @Override
    public boolean isSyncCallback() {
        return false;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isSilent() {
        return info.silent;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    @Override
    public int getStatus() {
        // Not cached: each call queries the engine, so two calls can return different codes.
        return Downloader.getStatus(id);
    }

    @Override
    public long getSoFarBytes() {
        return TaskManager2.getSoFarBytes(id);
    }

    @Override
    public long getTotalBytes() {
        return TaskManager2.getTotalBytes(id);
    }

    @Override
    public void delete() {
        // Delegates to TaskManager2 by id, passing true as the second argument.
        TaskManager2.getInstance().remove(id, true);
    }
}
