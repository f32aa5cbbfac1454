package com.rensarix.vanda.feature.main;

/**
 * Reloads the fragment's list with its current isComplete after BatchDownloadTask.
 */
final class BatchFollowUpTask implements Runnable {
    final BatchDownloadTask task;

    BatchFollowUpTask(BatchDownloadTask batchDownloadTask) {
        this.task = batchDownloadTask;
    }

    @Override
    public final void run() {
        this.task.fragment.refreshData(this.task.fragment.isComplete);
    }
}
