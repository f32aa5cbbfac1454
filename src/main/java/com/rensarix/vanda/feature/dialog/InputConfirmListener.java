/*
 * OK-button handler of the save-path dialog: it sends the typed save path and the folder shown in
 * the label, in that order, as a two-element string array to the callback, which SavePathCallback
 * stores in the download dialog's info.
 */
package com.rensarix.vanda.feature.dialog;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatEditText;
import android.webkit.ValueCallback;
import android.widget.TextView;

final class InputConfirmListener implements DialogInterface.OnClickListener {

    final ValueCallback callback;
    final AppCompatEditText pathInput;
    final TextView pathText;

    InputConfirmListener(final ValueCallback callback, final AppCompatEditText pathInput, final TextView pathText) {
        this.callback = callback;
        this.pathInput = pathInput;
        this.pathText = pathText;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (this.callback != null) {
            final String[] info = {
                    this.pathInput.getText().toString(),
                    this.pathText.getText().toString(),
            };
            this.callback.onReceiveValue(info);
        }
    }
}
