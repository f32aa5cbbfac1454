// Stand-in for the Android support library (support-fragment): FragmentManager, over the framework's.
package android.support.v4.app;

import android.app.FragmentTransaction;

public final class FragmentManager {

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Gives the framework's transaction, not the support library's own FragmentTransaction.
     */
    public FragmentTransaction beginTransaction() {
        return manager.beginTransaction();
    }

    public android.app.Fragment findFragmentByTag(String tag) {
        return manager.findFragmentByTag(tag);
    }
}
