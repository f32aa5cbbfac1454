/*
 * Runnable queued by BrowserUtils.showVibrateTip. It vibrates for 300 ms when the device has a
 * vibrator and, unless the toast preference is off, shows a long toast with the message.
 */
package com.rensarix.vanda.util;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

import com.ucweb.common.util.AppContext;
import com.rensarix.vanda.Preferences;

final class VibrateToastTask implements Runnable {

    final String message;

    @Override
    public final void run() {
        Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(300);
        }
        if (Preferences.getBoolean("setting_switch_toast_tips", true)) {
            // The message is placed between two string resources, joined by a full-width colon and
            // a space.
            String prefix = AppContext.getResources().getString(2131165214);
            String middle = AppContext.getContext().getString(2131165268);
            Toast.makeText(AppContext.getContext(), prefix + "：" + this.message + " " + middle, Toast.LENGTH_LONG).show();
        }
    }

    VibrateToastTask(String message) {
        this.message = message;
    }

}
