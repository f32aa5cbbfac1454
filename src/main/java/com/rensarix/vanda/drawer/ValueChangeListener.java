package com.rensarix.vanda.drawer;

import android.widget.TextView;

/**
 * Shows a number row's value while it moves (updateText) and keeps it once it is set
 * (onValueChanged).
 */
public interface ValueChangeListener {
    /**
     * textView is the view from the row's most recent bind.
     */
    void updateText(TextView textView, int value);

    void onValueChanged(TextView view, int value);
}
