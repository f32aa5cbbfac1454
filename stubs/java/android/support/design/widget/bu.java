// Stand-in for the Android support library (design): SnackbarManager's record of one snackbar.
package android.support.design.widget;

public final class bu {

    /** Duration in milliseconds; negative means no timeout. */
    public int b;
    final bt callback;

    public bu(int duration, bt callback) {
        this.b = duration;
        this.callback = callback;
    }
}
