package com.rensarix.vanda;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.ValueCallback;

import com.rensarix.vanda.feature.dialog.TaskDialogHelper;

/**
 * Opened by the clipboard watcher: offers the copied link (the "url" extra) in the download dialog
 * and closes once the dialog answers.
 */
public final class ClipActivity extends AppCompatActivity implements ValueCallback<Object> {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "url" extra passes null on. The dialog's answer, through onReceiveValue, is
        // what ends this activity.
        TaskDialogHelper.showUrlDialog(this, getIntent().getStringExtra("url"), this);
    }

    @Override
    public void onReceiveValue(final Object value) {
        // Any answer, whatever its value, closes the activity.
        finish();
    }
}
