package com.rensarix.vanda.feature.main;

/**
 * Reloads the fragment's list with its current isComplete after CleanByStatusTask.
 */
final class CleanByStatusFollowUpTask implements Runnable {
    final CleanByStatusTask task;

    CleanByStatusFollowUpTask(CleanByStatusTask cleanByStatusTask) {
        this.task = cleanByStatusTask;
    }

    @Override
    public final void run() {
        // isComplete is read when this runs, so a fragment switched in the meantime reloads its
        // new state.
        this.task.fragment.refreshData(this.task.fragment.isComplete);
    }
}
