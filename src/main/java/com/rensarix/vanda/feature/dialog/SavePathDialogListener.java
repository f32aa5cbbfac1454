/*
 * Opens the save-path dialog from the download dialog's settings icon: an input filled with the
 * saved path from TaskSettings, a label with the download folder, and a folder icon that starts
 * the storage picker. OK passes both through InputConfirmListener and SavePathCallback into the
 * shared info array; cancel has no listener, so info keeps its old slots.
 */
package com.rensarix.vanda.feature.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.quark.TaskManager2;
import com.rensarix.vanda.IconType;
import com.rensarix.vanda.R;
import com.rensarix.vanda.feature.task.TaskSettings;

final class SavePathDialogListener implements View.OnClickListener {

    final Activity activity;
    final String[] info;

    SavePathDialogListener(final Activity activity, final String[] info) {
        this.activity = activity;
        this.info = info;
    }

    @SuppressLint("InflateParams")
    @Override
    public final void onClick(final View v) {
        final Activity activity = this.activity;
        // SavePathCallback reaches info through this listener, so each OK writes into the array
        // the download dialog's OK button reads.
        final ValueCallback callback = new SavePathCallback(this);

        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View view = layoutInflater.inflate(R.layout.view_dir_select, null);
        final ImageView pickerIcon = (ImageView) view.findViewById(R.id.ic_task_save_path);
        pickerIcon.setImageDrawable(IconType.getDrawable("folder"));
        final TextView pathText = (TextView) view.findViewById(R.id.task_download_name);
        // The label starts with the value TaskManager2.getDownloadPath returns; HeadRequestCallback also
        // uses that value as a file path.
        pathText.setText(TaskManager2.getDownloadPath());
        final AppCompatEditText pathInput = (AppCompatEditText) view.findViewById(R.id.task_download_input);
        pathInput.setText(TaskSettings.getSavePath());

        // The picker writes its choice into pathText, so the picked folder shows in the label, not
        // in the input.
        pickerIcon.setOnClickListener(new DirectoryPickClickListener(activity, pathText));

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.a();
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        builder.setPositiveButton(activity.getString(R.string.ok), new InputConfirmListener(callback, pathInput, pathText));
        builder.show();
    }
}
