/*
 * Keeps the connection-count row of the drawer in step with its value. Both callbacks write the
 * label followed by the number, and only onValueChanged also stores the number in ProgressCounter
 * as the connection count.
 */
package com.rensarix.vanda.feature.main;

import android.widget.TextView;

import com.uc.quark.filedownloader.contentprovider.ProgressCounter;
import com.rensarix.vanda.drawer.ValueChangeListener;

final class ConnectionCountBinder implements ValueChangeListener {

    final MainPresenter presenter;
    final String label;

    ConnectionCountBinder(MainPresenter presenter, String label) {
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
        // MainPresenter reads this back on the next create and shows 3 when the stored count is
        // zero or below.
        ProgressCounter.setConnectionCount(value);
    }
}
