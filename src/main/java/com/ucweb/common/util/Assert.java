/*
 * Checks conditions, and on failure either throws an AssertionError or, when throwOnFailure is
 * false, passes the message and a fresh Throwable to the reporter, which logs by default.
 */
package com.ucweb.common.util;

public final class Assert {

	private static boolean throwOnFailure = true;

	private static ErrorReporter reporter = new LogErrorReporter();

	public static void checkNotNull(Object obj) {
		if (null == obj) {
			throwOrReport("notNull assert fail");
		}
	}

	private static void throwOrReport(String errorMsg) {
		if (throwOnFailure) {
			throw new AssertionError(errorMsg);
		}
		reporter.report(errorMsg, new Throwable());
	}

	public static void fail(String errorMsg) {
		throwOrReport(errorMsg);
	}
}
