package com.rensarix.vanda.feature.main;

/**
 * Reloads the fragment's list with its current isComplete after CleanItemsTask.
 */
final class CleanItemsFollowUpTask implements Runnable {
    final CleanItemsTask task;

    CleanItemsFollowUpTask(CleanItemsTask cleanItemsTask) {
        this.task = cleanItemsTask;
    }

    @Override
    public final void run() {
        // isComplete is read when this runs, not when the clean started.
        this.task.fragment.refreshData(this.task.fragment.isComplete);
    }
}
