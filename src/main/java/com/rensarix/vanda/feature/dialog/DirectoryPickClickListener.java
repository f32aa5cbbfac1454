/*
 * Opens the StorageChooser folder picker from the save-path dialog and registers a
 * DirectoryPickCallback so the picked folder lands in the path label.
 */
package com.rensarix.vanda.feature.dialog;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.codekidlabs.storagechooser.StorageChooser;

final class DirectoryPickClickListener implements View.OnClickListener {

    final Activity activity;
    final TextView pathText;

    DirectoryPickClickListener(final Activity activity, final TextView pathText) {
        this.activity = activity;
        this.pathText = pathText;
    }

    @Override
    public final void onClick(final View v) {
        StorageChooser.Builder pickerBuilder = new StorageChooser.Builder();
        pickerBuilder.activity = this.activity;
        // The activity must be an AppCompatActivity; any other type makes this cast throw
        // ClassCastException.
        pickerBuilder = pickerBuilder.withFragmentManager(((AppCompatActivity) this.activity).getSupportFragmentManager());
        pickerBuilder.b = true;
        pickerBuilder.d = true;
        pickerBuilder.c = true;
        pickerBuilder.type = "dir";
        pickerBuilder.e = false;
        pickerBuilder.build().show();
        final DirectoryPickCallback filePickerCallback = new DirectoryPickCallback(this);
        // onSelectListener is a static field, so each click replaces the listener set by any
        // earlier click, and the label of the picker opened last receives the path.
        StorageChooser.onSelectListener = filePickerCallback;
    }
}
