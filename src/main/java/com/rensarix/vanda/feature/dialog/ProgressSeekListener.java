/*
 * Mirrors the download dialog's seek bar in its label and, when a drag ends, stores the value as a
 * decimal string in info[3], which CreateTaskConfirmListener parses when the task is created.
 */
package com.rensarix.vanda.feature.dialog;

import android.widget.SeekBar;
import android.widget.TextView;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final TextView progressText;
    final String progressHint;
    final String[] info;

    ProgressSeekListener(final TextView progressText, final String progressHint, final String[] info) {
        this.progressText = progressText;
        this.progressHint = progressHint;
        this.info = info;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Runs on every change, so the label follows key or code changes too, but info[3] changes
        // only when a touch drag ends.
        this.progressText.setText(this.progressHint + seekBar.getProgress());
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
        // do nothing
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        this.progressText.setText(this.progressHint + seekBar.getProgress());
        this.info[3] = seekBar.getProgress() + "";
    }
}
