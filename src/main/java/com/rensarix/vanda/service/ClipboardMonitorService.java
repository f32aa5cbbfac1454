/*
 * Service that registers a clipboard listener in onCreate and removes it in onDestroy. The
 * listener calls openClipActivity, which starts ClipActivity with the clipped text in the "url"
 * extra.
 */
package com.rensarix.vanda.service;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.rensarix.vanda.ClipActivity;

public class ClipboardMonitorService extends Service {
    
	ClipboardManager clipboardManager;
	/**
	 * Built with this service so the listener can reach clipboardManager and openClipActivity. The
	 * same object must be used to add and to remove it.
	 */
	private ClipboardManager.OnPrimaryClipChangedListener primaryClipListener = new ClipChangeListener(this);

	void openClipActivity(String url) {
        Intent intent = new Intent(this, ClipActivity.class);
        Bundle extras = new Bundle();
        extras.putString("url", url);
        intent.putExtras(extras);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service.
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing ClipActivity in that
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
	public void onCreate() {
        super.onCreate();
        this.clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        this.clipboardManager.addPrimaryClipChangedListener(this.primaryClipListener);
    }

    public void onDestroy() {
        super.onDestroy();
        // Skips removal when the manager was never set.
        if (this.clipboardManager != null) {
            this.clipboardManager.removePrimaryClipChangedListener(this.primaryClipListener);
        }
    }

    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service only runs when started.
        return null;
    }
}
