/*
 * Dialog button handler that passes the download page's checked items and the switch's checked
 * state to the fragment's cleanItems, then schedules ClickDelayTask to leave edit mode.
 */
package com.rensarix.vanda.feature.main;

import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;

import com.uc.quark.DownloadItem;
import com.ucweb.common.util.thread.ThreadUtils;

import java.util.List;

final class SwitchClickListener implements DialogInterface.OnClickListener {
    final MainActivityFragment fragment;
    final SwitchCompat switchView;

    SwitchClickListener(MainActivityFragment fragment, SwitchCompat switchView) {
        this.fragment = fragment;
        this.switchView = switchView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // getSelectData builds a new list on each call; with nothing checked it is empty and
        // cleanItems still runs.
        List<DownloadItem> list = this.fragment.downloadPage.getSelectData();
        // The switch is read at click time, so toggling it before confirming changes what
        // cleanItems receives.
        this.fragment.cleanItems(list, this.switchView.isChecked());
        // Edit mode is left 80 ms later on the main thread, not directly in this handler.
        ThreadUtils.postDelayed(ThreadUtils.MAIN, new ClickDelayTask(this), 80L);
    }
}
