package com.rensarix.vanda.feature.main;

/**
 * Reloads the fragment's list with its current isComplete after StateChangeTask.
 */
final class StateChangeFollowUpTask implements Runnable {
    final StateChangeTask task;

    StateChangeFollowUpTask(StateChangeTask stateChangeTask) {
        this.task = stateChangeTask;
    }

    @Override
    public final void run() {
        this.task.fragment.refreshData(this.task.fragment.isComplete);
    }
}
