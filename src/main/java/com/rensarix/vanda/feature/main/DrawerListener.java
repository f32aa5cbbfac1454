/*
 * Reacts when a drag of the drawer ends with the menu open. It posts a StorageInfoLoader to the
 * background thread, which measures the download path's storage and then updates the drawer text
 * on the main thread.
 */
package com.rensarix.vanda.feature.main;

import android.app.Activity;

import com.ucweb.common.util.thread.ThreadUtils;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

final class DrawerListener implements DragStateListener {

    /**
     * Kept so StorageInfoUpdater can reach the storage TextView through loader.listener.activity.
     */
    final Activity activity;

    final MainPresenter presenter;

    DrawerListener(MainPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public final void onDragEnd(boolean isMenuOpened) {
        if (isMenuOpened) {//更新当前存储空间
            ThreadUtils.post(ThreadUtils.BACKGROUND, new StorageInfoLoader(this));
        }
    }
}
