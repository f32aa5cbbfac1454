/*
 * Handler bound to the given looper that carries a name, which is used only by toString. Sending
 * and dispatching pass straight through to Handler.
 */
package com.ucweb.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 具名Handler扩展
 *
 */
public final class NamedHandler extends Handler {
	private String name;

	public NamedHandler(String handlerName, Looper looper) {
		super(looper);
		name = handlerName;
	}

	public String toString() {
		return "HandlerEx (" + name + ") {}";
	}

	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		return super.sendMessageAtTime(msg, uptimeMillis);
	}

	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
	}
}
