/*
 * Keeps one status-bar notification that sums up all non-silent tasks in TaskList. DownloadManager
 * calls update after each event. update counts those tasks, sums their bytes, then posts or
 * cancels the notification under a fixed id, so each post replaces the last. Bar is created on the
 * first update, and on Android O and later its low-importance channel is registered then.
 */
package com.uc.quark;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.uc.quark.filedownloader.DownloadRequest;
import com.uc.quark.filedownloader.QueuedTask;
import com.uc.quark.filedownloader.TaskList;
import com.ucweb.common.util.AppContext;

/**
 * Shows the started downloads in the status bar; the notification exists after the first event.
 */
public final class DownloadNotifier {
    /**
     * A fixed id, so each notify overwrites the same notification and cancel removes it.
     */
    private static final int ID = 4628;
    private static final String CHANNEL = "downloads";

    public Bar notification;

    /** Shows the started tasks that are not silent, or hides the notification when there are none. */
    void update() {
        // Created lazily, so the notification service is fetched only once events start arriving.
        if (notification == null) {
            notification = new Bar(AppContext.getContext());
        }
        int count = 0;
        // Ends as the last matching task's name; it is shown only when count is 1.
        String title = null;
        long soFar = 0, total = 0;
        for (QueuedTask task : TaskList.getInstance().copy()) {
            DownloadRequest request = task.getOrigin();
            if (request.getTag() instanceof DownloadItem && !((DownloadItem) request.getTag()).isSilent()) {
                count++;
                title = ((DownloadItem) request.getTag()).getFilename();
                soFar += request.getSoFarBytes();
                // A negative total (unknown size) adds nothing, but that task's bytes so far still
                // count.
                total += Math.max(0, request.getTotalBytes());
            }
        }
        if (count == 0) {
            notification.hide();
        } else {
            // For example, three tasks show "3 downloads".
            notification.show(count == 1 ? title : count + " downloads", soFar, total);
        }
    }

    /**
     * The status-bar notification.
     */
    public static final class Bar {
        private final Context context;
        private final NotificationManager manager;

        Bar(Context context) {
            this.context = context;
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android O and later require a channel before posting to it.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
            }
        }

        void show(String title, long soFar, long total) {
            // Progress is a percentage of bytes: 300 of 1200 gives 25. A total of 0 or less shows
            // an indeterminate bar.
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(title)
                    .setOngoing(true)
                    .setProgress(100, total > 0 ? (int) (soFar * 100 / total) : 0, total <= 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL);
            }
            manager.notify(ID, builder.build());
        }

        public void hide() {
            // Cancels the notification posted under ID.
            manager.cancel(ID);
        }
    }
}
