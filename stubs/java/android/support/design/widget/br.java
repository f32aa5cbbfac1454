// Stand-in for the Android support library (design): SnackbarManager.
package android.support.design.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows one snackbar at a time (c), keeps the one waiting (d), and dismisses the current one when its time is up. */
public final class br {

    static final int DISMISS_ACTION = 1;
    static final int DISMISS_TIMEOUT = 2;

    private static br instance;

    public final Object a = new Object();
    /** Timeout messages carry their record as obj. */
    public final Handler b = new Handler(Looper.getMainLooper(), message -> {
        timeout((bu) message.obj);
        return true;
    });
    public bu c;
    public bu d;

    public static synchronized br a() {
        if (instance == null) {
            instance = new br();
        }
        return instance;
    }

    /** Whether callback's snackbar is the current one. */
    public boolean d(bt callback) {
        return c != null && c.callback == callback;
    }

    /** Whether callback's snackbar is the next one. */
    public boolean e(bt callback) {
        return d != null && d.callback == callback;
    }

    /** Schedules the record's timeout. */
    public void a(bu record) {
        if (record.b < 0) {
            return;
        }
        b.removeCallbacksAndMessages(record);
        b.sendMessageDelayed(Message.obtain(b, 0, record), record.b);
    }

    /** Dismisses the record's snackbar with event; false when it has none. */
    public boolean a(bu record, int event) {
        if (record.callback == null) {
            return false;
        }
        b.removeCallbacksAndMessages(record);
        record.callback.dismiss(event);
        return true;
    }

    /** Shows the next snackbar, which becomes the current one. */
    public void b() {
        if (d != null) {
            c = d;
            d = null;
            c.callback.show();
        }
    }

    void dismiss(bt callback, int event) {
        synchronized (a) {
            if (d(callback)) {
                a(c, event);
            } else if (e(callback)) {
                a(d, event);
            }
        }
    }

    void onShown(bt callback) {
        synchronized (a) {
            if (d(callback)) {
                a(c);
            }
        }
    }

    void onDismissed(bt callback) {
        synchronized (a) {
            if (d(callback)) {
                c = null;
                b();
            }
        }
    }

    private void timeout(bu record) {
        synchronized (a) {
            if (c == record || d == record) {
                a(record, DISMISS_TIMEOUT);
            }
        }
    }
}
