/*
 * Starts a dedicated HandlerThread and binds an IoHandler to its looper, so IO messages run there.
 */
package com.uc.quark.filedownloader.services.io;

import android.os.HandlerThread;

public final class IoWorker {

	public IoHandler handler;
	private HandlerThread thread;

	IoWorker() {
		thread = new HandlerThread("IOThread");
		thread.start();
		handler = new IoHandler(thread.getLooper());
	}
}
