/*
 * Posts Runnables to one of two lazily created Handlers. One runs on the main Looper; the other
 * runs on a single HandlerThread started on first use, so background work runs in posting order on
 * that one thread.
 */
package com.ucweb.common.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ucweb.common.util.NamedHandler;

/**
 * Runs work on a named thread: 0 is the background worker, 2 the main thread.
 */
public final class ThreadUtils {

	public static final int BACKGROUND = 0;
	public static final int MAIN = 2;

	private static Handler backgroundHandler;
	private static Handler mainHandler;

	/**
	 * Synchronized so that concurrent first calls create only one worker thread. Any id other than
	 * MAIN, including unknown values, goes to the background handler.
	 */
	private static synchronized Handler getHandler(int thread) {
		if (thread == MAIN) {
			if (mainHandler == null) {
				mainHandler = new NamedHandler("main", Looper.getMainLooper());
			}
			return mainHandler;
		}
		if (backgroundHandler == null) {
			HandlerThread worker = new HandlerThread("background");
			worker.start();
			backgroundHandler = new NamedHandler("background", worker.getLooper());
		}
		return backgroundHandler;
	}

	public static void post(int thread, Runnable task) {
		getHandler(thread).post(task);
	}

	public static void postDelayed(int thread, Runnable task, long delayMillis) {
		getHandler(thread).postDelayed(task, delayMillis);
	}

	/**
	 * Same as post.
	 */
	public static void execute(int thread, Runnable task) {
		post(thread, task);
	}

	/**
	 * Runs background on the worker, then thenOnMain on the main thread.
	 */
	public static void execute(final Runnable background, final Runnable thenOnMain) {
		post(BACKGROUND, new Runnable() {
			@Override
			public void run() {
				// thenOnMain is posted only after background returns; if background throws, it is
				// never posted.
				background.run();
				post(MAIN, thenOnMain);
			}
		});
	}
}
