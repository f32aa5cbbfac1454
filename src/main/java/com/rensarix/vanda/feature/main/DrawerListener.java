package com.rensarix.vanda.feature.main;

import android.app.Activity;

import com.ucweb.common.util.thread.ThreadUtils;

/**
 * Refreshes the storage text each time the drawer opens.
 */
final class DrawerListener implements com.d.a.a.b {

    final Activity activity;

    final MainPresenter presenter;

    DrawerListener(MainPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public final void a(boolean opened) {
        // Closing the drawer does nothing, so the text only updates when the drawer opens.
        if (opened) {//更新当前存储空间
            ThreadUtils.post(0, new StorageInfoLoader(DrawerListener.this));
        }
    }
}
