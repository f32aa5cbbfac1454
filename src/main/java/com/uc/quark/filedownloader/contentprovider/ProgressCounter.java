package com.uc.quark.filedownloader.contentprovider;

import android.content.Context;
import android.content.SharedPreferences;

import com.ucweb.common.util.AppContext;

/**
 * The drawer's download settings, and each task's status, bytes so far, total bytes, own
 * connection count and range offsets; all of it survives a restart.
 */
public final class ProgressCounter {

    private static SharedPreferences prefs() {
        // All values live in one private preferences file, read fresh on each call.
        return AppContext.getContext().getSharedPreferences("progress_counter", Context.MODE_PRIVATE);
    }

    public static int getMaxTaskCount() {
        // Defaults: 3 tasks, 3 connections, 512 kb chunks, 2000 ms read timeout, resume on.
        return prefs().getInt("max_task_count", 3);
    }

    public static void setMaxTaskCount(int count) {
        // apply writes to disk later; the new value is visible in memory at once.
        prefs().edit().putInt("max_task_count", count).apply();
    }

    public static int getConnectionCount() {
        return prefs().getInt("connection_count", 3);
    }

    public static void setConnectionCount(int count) {
        prefs().edit().putInt("connection_count", count).apply();
    }

    /** The connection count a new task starts with in the new-task dialog. */
    public static int getCount() {
        return getConnectionCount();
    }

    /** In kb. */
    public static int getChunkSize() {
        return prefs().getInt("chunk_size", 512);
    }

    public static void setChunkSize(int kb) {
        prefs().edit().putInt("chunk_size", kb).apply();
    }

    /** In ms. */
    public static int getReadTimeout() {
        return prefs().getInt("read_timeout", 2000);
    }

    public static void setReadTimeout(int ms) {
        prefs().edit().putInt("read_timeout", ms).apply();
    }

    public static boolean isResumeEnabled() {
        return prefs().getBoolean("resume", true);
    }

    public static void setResumeEnabled(boolean enabled) {
        prefs().edit().putBoolean("resume", enabled).apply();
    }

    /** 0 when the task never ran. */
    public static int getStatus(int id) {
        // Keys are a letter prefix plus the id: task 7 uses s_7, f_7, t_7, c_7 and g_7.
        return prefs().getInt("s_" + id, 0);
    }

    public static long getSoFarBytes(int id) {
        return prefs().getLong("f_" + id, 0);
    }

    public static long getTotalBytes(int id) {
        return prefs().getLong("t_" + id, 0);
    }

    public static void save(int id, int status, long soFarBytes, long totalBytes) {
        // One editor, so status and both byte counts change together.
        prefs().edit().putInt("s_" + id, status).putLong("f_" + id, soFarBytes).putLong("t_" + id, totalBytes).apply();
    }

    public static int getTaskConnectionCount(int id) {
        // 0 when never set.
        return prefs().getInt("c_" + id, 0);
    }

    public static void setTaskConnectionCount(int id, int count) {
        prefs().edit().putInt("c_" + id, count).apply();
    }

    /** The ranges of the temp file as "start-current-end,...", or null. */
    public static String getSegments(int id) {
        return prefs().getString("g_" + id, null);
    }

    public static void setSegments(int id, String segments) {
        prefs().edit().putString("g_" + id, segments).apply();
    }

    public static void remove(int id) {
        // Drops all five keys of this task; the shared settings stay.
        prefs().edit().remove("s_" + id).remove("f_" + id).remove("t_" + id).remove("c_" + id).remove("g_" + id).apply();
    }
}
