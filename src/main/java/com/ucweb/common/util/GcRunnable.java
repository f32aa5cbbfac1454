/*
 * Runnable that asks the JVM to run garbage collection when executed.
 */
package com.ucweb.common.util;

final class GcRunnable implements Runnable {

	public final void run() {
		System.gc();
	}
}
