/*
 * Receives task status events by id and answers pause and resume queries.
 */
package com.uc.quark.filedownloader.services.callback;

public interface IpcCallback {
    void onEvent(byte status, int id, Object data);

    boolean isPaused(int id);

    boolean canResume(int id, int status);
}
