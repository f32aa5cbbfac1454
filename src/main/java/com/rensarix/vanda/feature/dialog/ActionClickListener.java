/*
 * Browser-shortcut click handler for the download dialog: when the dialog allows the browser, it
 * posts its URL on the default EventBus as a TaskUrlEvent and closes the dialog.
 */
package com.rensarix.vanda.feature.dialog;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.rensarix.vanda.event.TaskUrlEvent;

import org.greenrobot.eventbus.EventBus;

final class ActionClickListener implements View.OnClickListener {

    final boolean allowBrowser;
    final String shareUrl;
    final AlertDialog alertDialog;

    ActionClickListener(final boolean allowBrowser, final String shareUrl, final AlertDialog alertDialog) {
        this.allowBrowser = allowBrowser;
        this.shareUrl = shareUrl;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(final View v) {
        if (this.allowBrowser) {
            // The URL posted is the one the dialog was opened with, not what the URL field holds
            // now.
            EventBus.getDefault().post(new TaskUrlEvent(this.shareUrl));
            this.alertDialog.dismiss();
        }
    }
}
