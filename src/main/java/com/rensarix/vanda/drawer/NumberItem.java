/*
 * A drawer row with a label and a SeekBar. Dragging the bar updates the stored value and the label
 * text through the listener on every step. The value is passed to onValueChanged only when the
 * finger lifts. The TextView from the last bind is kept for those callbacks.
 */
package com.rensarix.vanda.drawer;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rensarix.vanda.R;

/**
 * A row with a text and a bar from 0 to max: moving the bar shows the number, letting it go keeps
 * it through the listener.
 */
public final class NumberItem extends Item implements SeekBar.OnSeekBarChangeListener {

    private final ValueChangeListener listener;
    private final int max;
    private int value;
    private TextView textView;

    public NumberItem(String text, ValueChangeListener listener, int value, int max) {
        super(text);
        this.listener = listener;
        this.value = value;
        this.max = max;
    }

    @Override
    final int layout() {
        return R.layout.drawer_item_number;
    }

    @Override
    final void bind(View view) {
        textView = (TextView) view.findViewById(R.id.item_label);
        listener.updateText(textView, value);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.item_seek);
        // The listener is removed before setMax and setProgress, so these calls do not fire
        // onProgressChanged for this item, for example while reusing a recycled row.
        seekBar.setOnSeekBarChangeListener(null);
        // Max is set before progress, because progress is clamped to the current max. With an old
        // max of 5, a value of 8 would otherwise show as 5.
        seekBar.setMax(max);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        value = progress;
        listener.updateText(textView, progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Reports the final value once per drag, rather than on every intermediate step.
        listener.onValueChanged(textView, value);
    }
}
