/*
 * Keeps the retry-times row in step with its value: on display it writes the label and number, and
 * on a change it also saves the number and passes it to TaskManager2 as the maximum retries.
 */
package com.rensarix.vanda.feature.main;

import android.widget.TextView;

import com.rensarix.vanda.Preferences;
import com.rensarix.vanda.drawer.ValueChangeListener;
import com.uc.quark.TaskManager2;

final class RetryTimesBinder implements ValueChangeListener {

    final MainPresenter presenter;
    final String label;

    RetryTimesBinder(MainPresenter presenter, String label) {
        this.presenter = presenter;
        this.label = label;
    }

    @Override
    public final void updateText(TextView textView, int value) {
        textView.setText(label + value);
    }

    @Override
    public final void onValueChanged(TextView view, int value) {
        view.setText(label + value);
        // Saved as a string because MainPresenter reads it with Preferences.getString and
        // Integer.valueOf, defaulting to 5.
        Preferences.putString("task_retry_times", String.valueOf(value));
        TaskManager2.setMaxRetries(value);
    }
}
