package com.rensarix.vanda.drawer;

import android.view.View;
import android.widget.TextView;

import com.rensarix.vanda.R;

/**
 * A row with a label and the current value under it; a TaskSelectedEvent carrying the label
 * replaces the value.
 */
public final class ValueItem extends Item {

    /**
     * Written by ItemAdapter.DataSource and shown only after the next bind. A null value shows as
     * empty text.
     */
    String value;

    public ValueItem(String label, String value) {
        super(label);
        this.value = value;
    }

    @Override
    final int layout() {
        return R.layout.drawer_item_value;
    }

    @Override
    final void bind(View view) {
        ((TextView) view.findViewById(R.id.item_label)).setText(label);
        ((TextView) view.findViewById(R.id.item_value)).setText(value);
    }
}
