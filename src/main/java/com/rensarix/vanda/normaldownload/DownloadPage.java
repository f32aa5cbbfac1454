/*
 * A FrameLayout that shows the download list, loads it through a chain of tasks and switches the
 * list in and out of edit mode. loadDownloads chains FilterTask, which fills allTasks from a
 * TaskManager2 snapshot, with CallbackTask and ListLoadCallback, which publish that list as
 * displayTasks and into the adapter. Edit mode is a flag kept both here and in the adapter, pushed
 * to the visible rows and reported to an optional OnEditModeListener. getSelectData and
 * exitEditMode share the adapter items' checked field as the selection state, and resumeDownloads
 * is a static helper that restarts stored tasks through TaskManager2.
 */
package com.rensarix.vanda.normaldownload;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.uc.quark.filedownloader.Downloader;
import com.uc.quark.DownloadItem;
import com.uc.quark.PendingTaskPoster;
import com.uc.quark.TaskManager2;
import com.uc.quark.TaskRunnable;
import com.uc.quark.data.TaskRecord;
import com.ucweb.common.util.thread.ThreadUtils;
import com.rensarix.vanda.R;
import com.rensarix.vanda.normaldownload.list.DownloadAdapter;
import com.rensarix.vanda.normaldownload.list.DownloadPageCallback;
import com.rensarix.vanda.normaldownload.list.LoadingView;
import com.rensarix.vanda.normaldownload.progress.DownloadItemHolder;
import com.rensarix.vanda.util.BrowserUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadPage extends FrameLayout implements DownloadPageCallback {
    public Context context;
    public RecyclerView recyclerView;
    public DownloadAdapter adapter;
    public DownloadStatus status;
    public LoadingView emptyView;
    public LinearLayout loadingLayout;

    /**
     * Written by FilterTask, first with the full snapshot and then with the filtered list;
     * CallbackTask reads it.
     */
    List<DownloadItem> allTasks;
    /**
     * Set by ListLoadCallback to the loaded list and returned by getList; null until something
     * assigns it.
     */
    List<DownloadItem> displayTasks;

    /**
     * Optional; enterEditMode and exitEditMode skip the notification while it is null.
     */
    private OnEditModeListener editModeListener;
    private boolean dirty;
    private long lastRefreshTime;
    private long lastUpdateTime;
    private boolean editMode;

    /**
     * Opens the file with the given MIME type through BrowserUtils and shows a long toast when
     * that call returns false.
     */
    @Override
    public final void showResult(String filePath, String mimeType) {
        if (!BrowserUtils.openFileWithType(filePath, mimeType)) {
            Toast.makeText(this.getContext(), this.getResources().getString(R.string.file_not_found), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void showEmptyToast() {
        Toast.makeText(this.getContext(), this.getResources().getString(R.string.empty_download), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showError() {
        Toast.makeText(this.context, this.getResources().getString(R.string.network_issue), Toast.LENGTH_LONG).show();
    }

    /**
     * Sets edit mode on the page and the adapter, switches each visible DownloadItemHolder child
     * to its edit look, rebinds the list, then reports true to the listener.
     */
    @Override
    public final void enterEditMode() {
        this.editMode = true;
        this.adapter.editMode = true;
        // Only child views attached at this moment are reached by this loop; the adapter flag is
        // set first so rows the adapter binds afterwards can see it.
        int childCount = this.recyclerView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = this.recyclerView.getChildAt(i);
            if (child instanceof DownloadItemHolder) {
                ((DownloadItemHolder) child).showEditMode();
            }
        }
        // refresh the list
        this.adapter.notifyDataSetChanged();
        if (this.editModeListener != null) {
            this.editModeListener.onEditModeChanged(true);
        }
    }

    /**
     * Builds and shows a dialog whose positive button deletes the given item through
     * DeleteConfirmListener.
     */
    @Override
    public final void confirmDelete(DownloadItem downloadItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setMessage(this.getResources().getString(R.string.delete_task_question));
        builder.setMessage(this.getResources().getString(R.string.cancel_download));
        builder.setNegativeButton(this.getResources().getString(R.string.no_btn), null);
        // The delete runs from the positive button; the negative one has no handler.
        builder.setPositiveButton(this.getResources().getString(R.string.ok_btn), new DeleteConfirmListener(this, downloadItem));
        builder.show();
    }

    public DownloadPage(Context context) {
        this(context, null, 0);
    }

    public DownloadPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors pass through here with a null AttributeSet and style
     * 0, so every instance starts with edit mode off and the timestamps at zero.
     */
    public DownloadPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.dirty = false;
        this.lastRefreshTime = 0L;
        this.lastUpdateTime = 0L;
        this.editMode = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Returns displayTasks itself, not a copy.
     */
    public List<DownloadItem> getList() {
        return this.displayTasks;
    }

    /**
     * isComplete chooses what FilterTask keeps: items with status -3 when true, all other items
     * when false.
     */
    public final void loadDownloads(final boolean isComplete) {
        ListLoadCallback listLoadCallback = new ListLoadCallback(this);
        final CallbackTask callbackTask = new CallbackTask(this, listLoadCallback);
        // FilterTask writes allTasks and CallbackTask reads it, so the callback must run after the
        // filter for the new list to reach ListLoadCallback.
        ThreadUtils.execute(new FilterTask(this, isComplete), callbackTask);
    }

    /**
     * Clears the flag, resets each adapter item's checked field so no selection carries into the
     * next edit session, restores the visible rows and reports false to the listener.
     */
    public final void exitEditMode() {
        this.editMode = false;
        DownloadAdapter downloadAdapter = this.adapter;
        if (downloadAdapter.items != null) {
            Iterator<DownloadItem> iterator = downloadAdapter.items.iterator();
            while (iterator.hasNext()) {
                // null rather than false: getSelectData counts only a Boolean true, so both leave
                // an item unselected.
                iterator.next().checked = null;
            }
        }
        this.adapter.editMode = false;
        this.adapter.notifyDataSetChanged();
        int childCount = this.recyclerView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = this.recyclerView.getChildAt(i);
            if (child instanceof DownloadItemHolder) {
                ((DownloadItemHolder) child).hideEditMode();
            }
        }
        this.adapter.notifyDataSetChanged();
        if (this.editModeListener != null) {
            this.editModeListener.onEditModeChanged(false);
        }
    }

    public void setOnEditModel(OnEditModeListener onEditModeListener) {
        this.editModeListener = onEditModeListener;
    }

    /**
     * Holding TaskManager2's lock for the whole query and dispatch, queries every stored
     * TaskRecord and keeps those whose Downloader status for their url and path is not -3; nothing
     * is started when none remain.
     */
    public static void resumeDownloads() {
        TaskManager2 taskManager2 = TaskManager2.getInstance();
        synchronized (taskManager2.lock) {
            final ArrayList<TaskRecord> all = taskManager2.taskStore.dao.queryAll();
            final ArrayList<TaskRecord> list = new ArrayList<TaskRecord>();
            for (TaskRecord downloadTask : all) {
                if (Downloader.getStatus(downloadTask.url, downloadTask.path) != -3) {
                    list.add(downloadTask);
                }
            }
            if (list.size() > 0) {
                // With no service connection, the tasks are handed over in one PendingTaskPoster;
                // with a connection, each one runs on the background thread.
                if (!TaskManager2.isServiceConnected()) {
                    taskManager2.flushed = true;
                    taskManager2.stopped = false;
                    // The PendingTaskPoster receives the filtered list and is registered as a
                    // service-connect listener right after the bind is requested.
                    Downloader.bindService();
                    Downloader.addServiceConnectListener(new PendingTaskPoster(taskManager2, list));
                }
                else {
                    for (TaskRecord task : list) {
                        ThreadUtils.execute(ThreadUtils.BACKGROUND, new TaskRunnable(taskManager2, task));
                    }
                }
            }
        }
    }

    /**
     * Collects, in item order, the adapter items whose checked field is Boolean true; a null items
     * list gives an empty new list.
     */
    public List<DownloadItem> getSelectData() {
        DownloadAdapter downloadAdapter = this.adapter;
        List<DownloadItem> list = new ArrayList<DownloadItem>();
        if (downloadAdapter.items != null) {
            for (DownloadItem downloadItem : downloadAdapter.items) {
                // The instanceof test keeps a null checked value from being unboxed.
                if (downloadItem.checked instanceof Boolean && (boolean)downloadItem.checked) {
                    list.add(downloadItem);
                }
            }
        }
        return list;
    }
}
