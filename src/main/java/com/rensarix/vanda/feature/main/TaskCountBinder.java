/*
 * Keeps the task-count row of the drawer in step with its value: both callbacks write the label
 * followed by the number, and only onValueChanged stores it in ProgressCounter as the maximum task
 * count.
 */
package com.rensarix.vanda.feature.main;

import android.widget.TextView;

import com.uc.quark.filedownloader.contentprovider.ProgressCounter;
import com.rensarix.vanda.drawer.ValueChangeListener;

final class TaskCountBinder implements ValueChangeListener {

    final MainPresenter presenter;
    final String label;

    TaskCountBinder(MainPresenter presenter, String label) {
        this.presenter = presenter;
        this.label = label;
    }

    @Override
    public final void updateText(TextView textView, int value) {
        // Only redraws the text; nothing is stored on this path.
        textView.setText(label + value);
    }

    @Override
    public final void onValueChanged(TextView view, int value) {
        view.setText(label + value);
        //更改最大任务数
        ProgressCounter.setMaxTaskCount(value);
    }
}
