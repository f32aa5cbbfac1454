/*
 * Is told the id of a task when that task completes.
 */
package com.uc.quark.filedownloader.services.callback;

public interface StatusListener {
	void onTaskComplete(int taskId);
}
