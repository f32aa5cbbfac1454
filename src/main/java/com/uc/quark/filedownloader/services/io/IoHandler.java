/*
 * Flushes download tasks on the looper this handler is built with, then reports each one to its
 * own dispatcher through onIoComplete. The dispatcher is called whether the flush succeeds or the
 * task has been marked failed.
 */
package com.uc.quark.filedownloader.services.io;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.quark.filedownloader.task.DownloadTask;
import com.uc.quark.filedownloader.services.TaskDispatcher;

import java.io.IOException;

public final class IoHandler extends Handler {

	IoHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any message whose what is not 1 is ignored.
		switch (msg.what) {
			// Message 1 carries a DownloadTask; a flush that throws IOException fails the task.
			case 1 : {
				DownloadTask task = (DownloadTask) msg.obj;
				TaskDispatcher dispatcher = task.getDispatcher();
				try {
					task.flush();
					dispatcher.onIoComplete(task.getId(), task);
					return;
				} catch (IOException e) {
					// The task is failed before the dispatcher is told, so onIoComplete already
					// sees the failure.
					task.fail(e.toString());
					dispatcher.onIoComplete(task.getId(), task);
					return;
				}
			}
		}
	}
}
