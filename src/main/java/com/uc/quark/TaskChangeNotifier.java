package com.uc.quark;

/**
 * Tells the listener that tasks were added or removed.
 */
public final class TaskChangeNotifier {
    /**
     * Holds one listener only. Setting it replaces the previous one, which each new
     * DownloadAdapter does.
     */
    public Listener listener;

    public interface Listener {
        void onTasksChanged();
    }
}
