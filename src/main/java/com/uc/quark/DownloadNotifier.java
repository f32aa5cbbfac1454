package com.uc.quark;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ucweb.common.util.AppContext;

import java.util.LinkedHashMap;

/**
 * Shows the running downloads in the status bar; the notification exists after the first event.
 */
public final class DownloadNotifier {
    private static final int ID = 4628;
    private static final String CHANNEL = "downloads";

    public Bar notification;
    /** Running task id to {soFar, total}, and to its name. */
    private final LinkedHashMap<Integer, long[]> running = new LinkedHashMap<>();
    private final LinkedHashMap<Integer, String> names = new LinkedHashMap<>();

    void update(DownloadItem item, int status, long soFarBytes, long totalBytes) {
        if (notification == null) {
            notification = new Bar(AppContext.getContext());
        }
        if (status == -1 || status == -2 || status == -3) {
            running.remove(item.getId());
            names.remove(item.getId());
        } else {
            running.put(item.getId(), new long[]{soFarBytes, totalBytes});
            names.put(item.getId(), item.getFilename());
        }
        if (running.isEmpty()) {
            notification.hide();
            return;
        }
        long soFar = 0, total = 0;
        for (long[] bytes : running.values()) {
            soFar += bytes[0];
            total += Math.max(0, bytes[1]);
        }
        notification.show(running.size() == 1 ? names.values().iterator().next() : running.size() + " downloads", soFar, total);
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
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
            }
        }

        void show(String title, long soFar, long total) {
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(title)
                    .setOngoing(true)
                    .setProgress(100, total > 0 ? (int) (soFar * 100 / total) : 0, total <= 0);
            if (Build.VERSION.SDK_INT >= 26) {
                builder.setChannelId(CHANNEL);
            }
            manager.notify(ID, builder.build());
        }

        public void hide() {
            manager.cancel(ID);
        }
    }
}
