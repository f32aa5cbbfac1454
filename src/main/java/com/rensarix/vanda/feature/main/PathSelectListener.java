/*
 * Applies a folder picked in the storage chooser as the download directory. It sets the folder on
 * TaskManager2, saves it under the setting_path preference, posts a TaskSelectedEvent with the
 * path label and path, and refreshes the drawer list so its path row updates.
 */
package com.rensarix.vanda.feature.main;

import com.codekidlabs.storagechooser.StorageChooser;
import com.uc.quark.TaskManager2;
import com.rensarix.vanda.Preferences;
import com.rensarix.vanda.R;
import com.rensarix.vanda.event.TaskSelectedEvent;

import org.greenrobot.eventbus.EventBus;

final class PathSelectListener implements StorageChooser.OnSelectListener {

    final MainPresenter presenter;

    PathSelectListener(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSelect(String path) {
        TaskManager2.setDownloadPath(path);
        Preferences.putString("setting_path", path);
        EventBus.getDefault().post(new TaskSelectedEvent(presenter.activity.getString(R.string.task_path), path));
        //刷新View
        presenter.itemAdapter.dataSource.refresh();
    }
}
