package com.uc.quark.filedownloader.services.io;

import android.os.HandlerThread;

/**
 * Owns one started HandlerThread named IOThread and a handler bound to its looper.
 */
public final class IoWorker {

	public IoHandler handler;
	private HandlerThread thread;

	/**
	 * The marker argument is ignored; it only makes this constructor reachable within the package.
	 */
	IoWorker(byte marker) {
		this();
	}

	private IoWorker() {
		thread = new HandlerThread("IOThread");
		thread.start();
		handler = new IoHandler(thread.getLooper());
	}
}
