/*
 * A drawer row holding a labelled switch. It remembers its state so rebinding shows it, and
 * reports each user toggle to the listener.
 */
package com.rensarix.vanda.drawer;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.rensarix.vanda.R;

/**
 * A row with a labelled switch; turning it tells the listener.
 */
public final class SwitchItem extends Item implements CompoundButton.OnCheckedChangeListener {

    private final SwitchListener listener;
    private boolean checked;

    public SwitchItem(String label, SwitchListener listener, boolean checked) {
        super(label);
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    final int layout() {
        return R.layout.drawer_item_switch;
    }

    @Override
    final void bind(View view) {
        Switch switchView = (Switch) view.findViewById(R.id.item_switch);
        // The listener is cleared before setChecked, so restoring the stored state on a recycled
        // view does not report a change or overwrite another row's state.
        switchView.setOnCheckedChangeListener(null);
        switchView.setText(label);
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(this);
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The new state is stored first, so later rebinds show what the user chose.
        checked = isChecked;
        listener.onSwitchChanged(isChecked);
    }
}
