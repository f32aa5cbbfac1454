// Stand-in for the Android support library (design): SnackbarManager.
package android.support.design.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows one snackbar at a time, keeps the one waiting, and dismisses the current one when its time is up. */
public final class SnackbarManager {

    static final int DISMISS_ACTION = 1;
    static final int DISMISS_TIMEOUT = 2;

    private static SnackbarManager instance;

    public final Object lock = new Object();
    /** Timeout messages carry their record as obj. */
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        timeout((SnackbarRecord) message.obj);
        return true;
    });
    public SnackbarRecord currentSnackbar;
    public SnackbarRecord nextSnackbar;

    public static synchronized SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    public boolean isCurrentSnackbarLocked(Callback callback) {
        return currentSnackbar != null && currentSnackbar.callback == callback;
    }

    public boolean isNextSnackbarLocked(Callback callback) {
        return nextSnackbar != null && nextSnackbar.callback == callback;
    }

    /**
     * Duration is used directly in milliseconds, and any negative value skips the timeout; the
     * library maps its short and long constants to fixed times and skips only its indefinite one.
     */
    public void scheduleTimeoutLocked(SnackbarRecord record) {
        if (record.duration < 0) {
            return;
        }
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), record.duration);
    }

    /** Dismisses the record's snackbar with event; false when it has none. */
    public boolean cancelSnackbarLocked(SnackbarRecord record, int event) {
        if (record.callback == null) {
            return false;
        }
        handler.removeCallbacksAndMessages(record);
        record.callback.dismiss(event);
        return true;
    }

    /** The next snackbar becomes the current one and shows. */
    public void showNextSnackbarLocked() {
        if (nextSnackbar != null) {
            currentSnackbar = nextSnackbar;
            nextSnackbar = null;
            currentSnackbar.callback.show();
        }
    }

    void dismiss(Callback callback, int event) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback)) {
                cancelSnackbarLocked(currentSnackbar, event);
            } else if (isNextSnackbarLocked(callback)) {
                cancelSnackbarLocked(nextSnackbar, event);
            }
        }
    }

    void onShown(Callback callback) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback)) {
                scheduleTimeoutLocked(currentSnackbar);
            }
        }
    }

    void onDismissed(Callback callback) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback)) {
                currentSnackbar = null;
                showNextSnackbarLocked();
            }
        }
    }

    private void timeout(SnackbarRecord record) {
        synchronized (lock) {
            if (currentSnackbar == record || nextSnackbar == record) {
                cancelSnackbarLocked(record, DISMISS_TIMEOUT);
            }
        }
    }

    public interface Callback {

        void show();

        void dismiss(int event);
    }

    public static final class SnackbarRecord {

        /** Duration in milliseconds; negative means no timeout. */
        public int duration;
        /**
         * Held directly here, whereas the library keeps the callback through a weak reference.
         */
        final Callback callback;

        public SnackbarRecord(int duration, Callback callback) {
            this.duration = duration;
            this.callback = callback;
        }
    }
}
