package com.rensarix.vanda.drawer;

/**
 * Hears a switch row being turned on or off.
 */
public interface SwitchListener {
    /**
     * Called only for real toggles; rebinding a row doesn't call it.
     */
    void onSwitchChanged(boolean isChecked);
}
