package com.uc.quark.data;

/**
 * One row of the table "task": a stored task and its settings.
 */
public final class TaskRecord {
    public int id;
    public String url;
    public String name;
    public String path;
    public String referer;
    public String mimeType;
    public int connectionCount;
    /**
     * The sort key of TaskDao.queryAll, oldest first.
     */
    public long createTime;
    /** The task's own headers, one "Name: value" a line. */
    public String headers;
}
