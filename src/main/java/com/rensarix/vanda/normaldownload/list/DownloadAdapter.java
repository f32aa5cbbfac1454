/*
 * Binds download items to rows, turns row taps into pause, resume, open or select actions, and
 * passes engine events on to the matching row. The constructor registers the adapter with
 * DownloadManager and puts it in TaskChangeNotifier's single listener field, so a later adapter
 * replaces an earlier one there. Rows are found by position through the rows map that
 * onBindViewHolder fills. callback must be set before any tap or failure event arrives.
 */
package com.rensarix.vanda.normaldownload.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.uc.quark.DownloadItem;
import com.uc.quark.DownloadManager;
import com.uc.quark.TaskChangeNotifier;
import com.uc.quark.TaskChangeNotifierHolder;
import com.uc.quark.TaskManager2;
import com.uc.quark.filedownloader.QueuedTask;
import com.uc.quark.filedownloader.TaskList;
import com.rensarix.vanda.R;
import com.rensarix.vanda.event.TaskConfirmEvent;
import com.rensarix.vanda.normaldownload.DownloadStatus;
import com.rensarix.vanda.normaldownload.iconcache.IconCacheHolder;
import com.rensarix.vanda.normaldownload.progress.DownloadActionStatus;
import com.rensarix.vanda.normaldownload.progress.DownloadItemHolder;
import com.rensarix.vanda.normaldownload.progress.DownloadStatusHandler;
import com.rensarix.vanda.util.BrowserUtils;
import com.rensarix.vanda.util.HttpErrorMessages;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one DownloadPage. It hears every task's events from DownloadManager and hands those
 * of its own items to their rows; a completed or removed task makes the pages reload
 * (TaskConfirmEvent), which moves it to the finished page.
 */
public final class DownloadAdapter extends RecyclerView.Adapter<DownloadStatusHandler>
        implements DownloadManager.Listener, TaskChangeNotifier.Listener, View.OnClickListener, View.OnLongClickListener {
    /**
     * Filled by the owner. Positions here match adapter positions and row.getPosition().
     * onTaskEvent finds a task by object identity, since neither DownloadItem nor
     * DefaultDownloadItem overrides equals.
     */
    public List<DownloadItem> items = new ArrayList<DownloadItem>();
    public DownloadPageCallback callback;
    /**
     * When true, a tap toggles the item's checked value, and bind shows checkboxes instead of
     * delete buttons.
     */
    public boolean editMode;
    public boolean dataLoaded;
    private final Context context;
    /**
     * Only the DOING page acts on a completion.
     */
    private final DownloadStatus status;
    /** The row last bound at each position. */
    private final SparseArray<DownloadStatusHandler> rows = new SparseArray<DownloadStatusHandler>();

    public DownloadAdapter(Context context, DownloadStatus status) {
        this.context = context;
        this.status = status;
        DownloadManager.getInstance().addListener(this);
        TaskChangeNotifierHolder.get().listener = this;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DownloadStatusHandler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_download is cast to DownloadItemHolder, so it must be that view. The
        // row and its delete button share this adapter as click listener, and onClick tells them
        // apart by type.
        DownloadItemHolder row = (DownloadItemHolder) LayoutInflater.from(context).inflate(R.layout.item_download, parent, false);
        row.setOnClickListener(this);
        row.setOnLongClickListener(this);
        row.deleteButton.setOnClickListener(this);
        return new DownloadStatusHandler(row, this, IconCacheHolder.getShared());
    }

    @Override
    public void onBindViewHolder(DownloadStatusHandler handler, int position) {
        DownloadItem item = items.get(position);
        // Lets onTaskEvent reach this row later by its position.
        rows.put(position, handler);
        ((DownloadItemHolder) handler.itemView).bind(item, position, editMode);
        // Applies the engine's current status and bytes at once, so the row doesn't wait for the
        // next event to show progress.
        handler.onDownloadProgress(item.getStatus(), item.getSoFarBytes(), item.getTotalBytes(), item.getSpeed(), false, 0);
    }

    @Override
    public void onClick(View view) {
        // Only the row itself is a DownloadItemHolder, so any other clicked view is the delete
        // button, and its parent is taken as its row.
        if (!(view instanceof DownloadItemHolder)) {
            // the row's delete button
            DownloadItemHolder row = (DownloadItemHolder) view.getParent();
            callback.confirmDelete(items.get(row.getPosition()));
            return;
        }
        DownloadItemHolder row = (DownloadItemHolder) view;
        DownloadItem item = items.get(row.getPosition());
        if (editMode) {
            // null counts as unchecked: null becomes TRUE, TRUE becomes FALSE, FALSE becomes TRUE.
            item.checked = !Boolean.TRUE.equals(item.checked);
            row.checkBox.setChecked((Boolean) item.checked);
        } else if (row.status == DownloadActionStatus.OPEN) {
            callback.showResult(item.getFilePath(), item.getMimeType());
        } else if (row.status == DownloadActionStatus.PAUSE) {
            // If the id has no entry in TaskList, the tap does nothing.
            QueuedTask task = TaskList.getInstance().get(item.getId());
            if (task != null) {
                task.getOrigin().pause();
            }
        } else {
            // START: resumes through TaskManager2, passing the item's tag and its minimal progress
            // interval.
            TaskManager2.getInstance().updateTask(item.getId(), false, item.getTag(), item.callbackProgressMinInterval);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (!editMode) {
            callback.enterEditMode();
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onTaskEvent(DownloadItem task, int code, long soFar, long total, long speed) {
        // Every adapter hears every task, so events for tasks outside this page's list stop here.
        int position = items.indexOf(task);
        if (position < 0) {
            return;
        }
        // Null when no row has been bound at this position yet.
        DownloadStatusHandler handler = rows.get(position);
        if (handler != null) {
            handler.onDownloadProgress(code, soFar, total, speed, true, 0);
        }
        // -3 means completed. The in-progress page shows the tip, calls scanMedia on the file path
        // and posts TaskConfirmEvent so the pages reload.
        if (code == -3 && status == DownloadStatus.DOING) {
            BrowserUtils.showVibrateTip(task.getFilename());
            BrowserUtils.scanMedia(context, task.getFilePath());
            EventBus.getDefault().post(new TaskConfirmEvent());
        } else if (code == -1) {
            // A failure without an HTTP reason is taken for a network issue.
            if (task.getErrorMessage() == null) {
                callback.showError();
            } else {
                // DownloadManager stored the failure reason before dispatching, and
                // HttpErrorMessages turns it into the toast text.
                Toast.makeText(context, HttpErrorMessages.getErrorMessage(task.getErrorMessage()), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onTasksChanged() {
        // Any add or remove reloads the pages, just as a completion does.
        EventBus.getDefault().post(new TaskConfirmEvent());
    }
}
