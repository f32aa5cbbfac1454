/*
 * Stores task records in a private SQLite database. open creates the database and its table on
 * first use and caches the handle; it is synchronized so two threads cannot both create it, and
 * every query goes through it. queryAll returns records oldest first, containsName checks for an
 * exact name, and insert writes one row, replacing any row with the same id.
 */
package com.uc.quark.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ucweb.common.util.AppContext;

import java.util.ArrayList;

/**
 * The stored tasks, in the SQLite table "task".
 */
public final class TaskDao {
    public SQLiteDatabase database;

    synchronized SQLiteDatabase open() {
        if (database == null) {
            database = AppContext.getContext().openOrCreateDatabase("tasks.db", Context.MODE_PRIVATE, null);
            // IF NOT EXISTS keeps the stored rows when an existing database file is opened again.
            database.execSQL("CREATE TABLE IF NOT EXISTS task (id INTEGER PRIMARY KEY, url TEXT, name TEXT, path TEXT,"
                    + " referer TEXT, mime TEXT, connections INTEGER, created INTEGER, headers TEXT)");
        }
        return database;
    }

    public ArrayList<TaskRecord> queryAll() {
        ArrayList<TaskRecord> list = new ArrayList<>();
        // The column indexes below follow this SELECT list's order. Rows come back oldest created
        // first.
        Cursor cursor = open().rawQuery("SELECT id, url, name, path, referer, mime, connections, created, headers FROM task ORDER BY created", null);
        try {
            while (cursor.moveToNext()) {
                TaskRecord record = new TaskRecord();
                record.id = cursor.getInt(0);
                record.url = cursor.getString(1);
                record.name = cursor.getString(2);
                record.path = cursor.getString(3);
                record.referer = cursor.getString(4);
                record.mimeType = cursor.getString(5);
                record.connectionCount = cursor.getInt(6);
                record.createTime = cursor.getLong(7);
                record.headers = cursor.getString(8);
                list.add(record);
            }
        } finally {
            // Closed in finally, so a failing read doesn't leak the cursor.
            cursor.close();
        }
        return list;
    }

    public boolean containsName(String name) {
        // The name is bound as an argument and matched exactly.
        Cursor cursor = open().rawQuery("SELECT 1 FROM task WHERE name = ?", new String[]{name});
        try {
            // True when at least one row matches; an empty table gives false.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    void insert(TaskRecord record) {
        ContentValues values = new ContentValues();
        values.put("id", record.id);
        values.put("url", record.url);
        values.put("name", record.name);
        values.put("path", record.path);
        values.put("referer", record.referer);
        values.put("mime", record.mimeType);
        values.put("connections", record.connectionCount);
        values.put("created", record.createTime);
        values.put("headers", record.headers);
        // id is the primary key, so a second insert with the same id replaces the row instead of
        // failing.
        open().insertWithOnConflict("task", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
