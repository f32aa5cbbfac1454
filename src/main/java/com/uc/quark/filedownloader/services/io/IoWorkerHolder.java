package com.uc.quark.filedownloader.services.io;

public final class IoWorkerHolder {

	/**
	 * Created once when the class loads, so the IO thread starts on first use of this holder.
	 */
	private static final IoWorker instance = new IoWorker();

	/**
	 * Returns the shared IO worker.
	 */
	public static IoWorker getInstance() {
		return instance;
	}

}
