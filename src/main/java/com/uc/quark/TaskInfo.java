package com.uc.quark;

import java.util.HashMap;
import java.util.Map;

/**
 * What a new task downloads and where: the url, the file name and the full target path (ending
 * with the name), plus the request details the task keeps.
 */
public final class TaskInfo {
    public String url;
    public String name;
    public String path;
    /** A name that is already taken gets a "(n)" suffix. */
    public boolean autoRename;
    public String referer;
    public String mimeType;
    /** The task's own connection count; 0 uses the drawer's setting. */
    public int connectionCount;
    /**
     * Starts empty, so callers add headers without a null check. TaskSettings adds User-Agent and
     * Cookie here.
     */
    public Map<String, String> headers = new HashMap<>();
    /** A silent task changes the list without notifying {@link TaskChangeNotifier}. */
    public boolean silent;
    public boolean wifiRequired;
}
