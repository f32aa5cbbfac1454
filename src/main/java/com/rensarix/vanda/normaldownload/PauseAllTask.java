package com.rensarix.vanda.normaldownload;

import com.uc.quark.filedownloader.Downloader;
import com.uc.quark.filedownloader.PauseAllRunnable;
import com.uc.quark.filedownloader.QueuedTask;
import com.uc.quark.filedownloader.ServiceProxy;
import com.uc.quark.filedownloader.TaskList;
import com.uc.quark.TaskManager2;
import com.ucweb.common.util.AppContext;

/**
 * Under the TaskManager2 lock, pauses every running task, then either asks the connected service
 * to pause all or binds it with the downloader's pause-all runnable.
 */
public final class PauseAllTask implements Runnable {
    final DownloadPage page;

    public PauseAllTask(DownloadPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        synchronized (TaskManager2.getInstance().lock) {
            Downloader downloader = Downloader.getImpl();
            // Queued launches are dropped before the list is copied, and the pass below pauses
            // only the tasks in that copy.
            downloader.dropQueuedLaunches();
            // The pass walks a snapshot, so a task added to the list after this point is not
            // paused here.
            QueuedTask[] tasks = TaskList.getInstance().copy();
            // The per-task pass also holds the downloader's pause-all lock.
            synchronized (Downloader.pauseAllLock) {
                for (QueuedTask task : tasks) {
                    task.getOrigin().pause();
                }
            }
            // When the service is connected, it pauses all and no runnable is handed over.
            if (ServiceProxy.getInstance().isConnected()) {
                ServiceProxy.getInstance().pauseAllTasks();
                return;
            }
            // downloader.pauseAllRunnable is created once and reused on later runs.
            if (downloader.pauseAllRunnable == null) {
                downloader.pauseAllRunnable = new PauseAllRunnable(downloader);
            }
            ServiceProxy.getInstance().bind(AppContext.getContext(), downloader.pauseAllRunnable);
        }
    }
}
