/*
 * Sink that takes an error message together with a throwable for context.
 */
package com.ucweb.common.util;

public interface ErrorReporter {

	void report(String message, Throwable throwable);
}
