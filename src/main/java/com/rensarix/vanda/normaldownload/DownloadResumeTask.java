package com.rensarix.vanda.normaldownload;

import com.uc.quark.filedownloader.ad;
import com.uc.quark.filedownloader.ag;
import com.uc.quark.filedownloader.ah;
import com.uc.quark.filedownloader.b_2;
import com.uc.quark.filedownloader.p;
import com.uc.quark.filedownloader.y;
import com.uc.quark.TaskManager2;

/**
 * Under the TaskManager2 lock, applies d() to every task from p, then either calls y.b() or hands
 * downloader.a to y.
 */
public final class DownloadResumeTask implements Runnable {
    final DownloadPage page;

    public DownloadResumeTask(DownloadPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        synchronized (TaskManager2.getInstance().lock) {
            ag downloader = ag.a();
            ad.a().a();
            b_2[] tasks = p.a().a();
            // The per-task pass also holds ag.b_3.
            synchronized (ag.b_3) {
                for (b_2 task : tasks) {
                    task.G().d();
                }
            }
            // When y.a().d() is true, b() is called and no listener is handed over.
            if (y.a().d()) {
                y.a().b();
                return;
            }
            // downloader.a is created once and reused on later runs.
            if (downloader.a == null) {
                downloader.a = new ah(downloader);
            }
            y.a().a(com.uc.quark.filedownloader.f.d.a(), downloader.a);
        }
    }
}
