// Stand-in for the Android support library (design): SnackbarManager.Callback.
package android.support.design.widget;

public interface bt {

    void show();

    void dismiss(int event);
}
