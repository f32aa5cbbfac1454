package com.rensarix.vanda.feature.main;

import com.uc.quark.DownloadItem;
import com.uc.quark.TaskManager2;
import com.ucweb.common.util.thread.ThreadUtils;

import java.util.List;

/**
 * Removes only the items whose status equals state; any other item in the list is skipped.
 */
final class StateChangeTask implements Runnable {
    final MainActivityFragment fragment;
    final List items;
    final int state;

    StateChangeTask(MainActivityFragment fragment, List items, int state) {
        this.fragment = fragment;
        this.items = items;
        this.state = state;
    }

    @Override
    public final void run() {
        List<Object> list = this.items;
        for (Object next : list) {
            // Every element must be a DownloadItem, or the cast throws ClassCastException.
            if (((DownloadItem) next).getStatus() == this.state) {
                // The flag is the inverse of the fragment's isComplete.
                TaskManager2.getInstance().remove(((DownloadItem) next).getId(), !this.fragment.isComplete);
            }
        }
        // The refresh runs only after the whole loop has finished.
        ThreadUtils.post(2, new StateChangeFollowUpTask(this));
    }
}
