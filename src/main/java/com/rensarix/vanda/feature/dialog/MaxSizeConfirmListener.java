/*
 * OK-button handler of the number dialog. It parses the typed value as an int and rejects values
 * above limit with a toast of hint. Otherwise it posts a TaskSelectedEvent with the label and the
 * value plus unit, and passes the int to the caller's callback.
 */
package com.rensarix.vanda.feature.dialog;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.ucweb.common.util.text.StringUtils;
import com.rensarix.vanda.event.TaskSelectedEvent;

import org.greenrobot.eventbus.EventBus;

final class MaxSizeConfirmListener implements DialogInterface.OnClickListener {

    final AppCompatEditText perSizeInput;
    final long limit;
    final AppCompatActivity activity;
    final String hint;
    final String label;
    final String unit;
    final ValueCallback callback;

    MaxSizeConfirmListener(final AppCompatEditText perSizeInput, final long limit, final AppCompatActivity activity, final String hint, final String label, final String unit, final ValueCallback callback) {
        this.perSizeInput = perSizeInput;
        this.limit = limit;
        this.activity = activity;
        this.hint = hint;
        this.label = label;
        this.unit = unit;
        this.callback = callback;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final String perSizeStr = this.perSizeInput.getText().toString();
        // An empty field just closes the dialog: no event, no toast and no callback, so the
        // default shown in the hint is not sent from here.
        if (!StringUtils.isNotEmpty(perSizeStr)) {
            return;
        }
        // A number too big for an int is over the limit too.
        final int perSize;
        try {
            perSize = Integer.valueOf(perSizeStr);
        } catch (NumberFormatException e) {
            Toast.makeText(this.activity, this.hint, Toast.LENGTH_LONG).show();
            return;
        }

        // Only an upper bound is checked; with limit 10, "12" shows the toast while "10" and "-3"
        // are accepted.
        if (perSize > this.limit) {
            Toast.makeText(this.activity, this.hint, Toast.LENGTH_LONG).show();
        } else {
            // The value is the size followed by unit, e.g. 5 and "MB" give "5MB".
            EventBus.getDefault().post(new TaskSelectedEvent(this.label, perSize + this.unit));
            if (this.callback != null) {
                this.callback.onReceiveValue(perSize);
            }
        }
    }
}
