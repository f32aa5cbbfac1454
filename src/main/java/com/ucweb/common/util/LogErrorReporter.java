/*
 * Reports errors by logging them at error level under the tag Should.
 */
package com.ucweb.common.util;

import android.util.Log;

public final class LogErrorReporter implements ErrorReporter {

	public final void report(String errorMessage, Throwable exception) {
		Log.e("Should", errorMessage, exception);
	}
}
