/*
 * Holds one static Context, set by setContext, and exposes it together with its resources and
 * system services.
 */
package com.ucweb.common.util;

import android.content.Context;
import android.content.res.Resources;

public final class AppContext {

	private static Context context = null;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}

	public static Resources getResources() {
		return context != null ? context.getResources() : null;
	}

	/**
	 * Unlike getResources, this has no null check, so calling it before setContext throws
	 * NullPointerException.
	 */
	public static Object getSystemService(String service) {
		return context.getSystemService(service);
	}
}
