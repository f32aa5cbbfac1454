package com.rensarix.vanda.event;

/**
 * A setting got a new value; label names the drawer item that shows it.
 */
public final class TaskSelectedEvent {

    /**
     * Every ValueItem whose label equals this one takes value.
     */
    public final String label;
    public final String value;

    public TaskSelectedEvent(final String label, final String value) {
        this.label = label;
        this.value = value;
    }
}
