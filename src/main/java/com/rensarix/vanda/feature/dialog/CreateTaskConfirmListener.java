/*
 * OK-button handler of the download dialog. It turns the state the other dialog listeners filled
 * in into a new task through TaskSettings.addTask, announces it with a TaskConfirmEvent and then
 * reports to the caller's callback. The confirmed flag and info array are shared with the URL
 * watcher, its lookup callbacks and the seek and save-path listeners.
 */
package com.rensarix.vanda.feature.dialog;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.rensarix.vanda.event.TaskConfirmEvent;
import com.rensarix.vanda.feature.task.TaskSettings;

import org.greenrobot.eventbus.EventBus;

final class CreateTaskConfirmListener implements DialogInterface.OnClickListener {
    final boolean[] confirmed;
    final AppCompatEditText nameInput;
    final String[] info;
    final AppCompatEditText urlInput;
    final String userAgent;
    final String cookie;
    final ValueCallback callback;


    CreateTaskConfirmListener(final boolean[] confirmed, final AppCompatEditText nameInput, final String[] info, final AppCompatEditText urlInput, final String userAgent, final String cookie, final ValueCallback callback) {
        this.confirmed = confirmed;
        this.nameInput = nameInput;
        this.info = info;
        this.urlInput = urlInput;
        this.userAgent = userAgent;
        this.cookie = cookie;
        this.callback = callback;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // confirmed[0] is set only by FileInfoCallback or FileInfoUpdateCallback after a lookup
        // succeeds; before that OK adds nothing, though the callback below still gets "ok".
        if (this.confirmed[0]) {
            final String name = this.nameInput.getText().toString();
            // A typed name replaces the guessed file name; an empty field keeps info[0] as the
            // lookup set it.
            if (!TextUtils.isEmpty(name)) {
                this.info[0] = name;
            }
            TaskSettings.addTask(this.urlInput.getText().toString(),
                    this.info[0], this.info[1],
                    Integer.valueOf(this.info[3]),
                    this.info[4], this.info[5],
                    this.userAgent, this.cookie);
            EventBus.getDefault().post(new TaskConfirmEvent());
        }
        if (this.callback != null) {
            this.callback.onReceiveValue("ok");
        }
    }
}
