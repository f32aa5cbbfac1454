package com.rensarix.vanda.feature.main;

import android.Manifest;
import android.view.View;

/**
 * The permission snackbar's action: asks for the two permissions the resume check looks at.
 */
final class PermissionRequestListener implements View.OnClickListener {

    final MainPresenter presenter;

    PermissionRequestListener(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        // Both permissions go in one request under code 1; the activity's result handler has to
        // match that code.
        presenter.activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, 1);
    }
}
