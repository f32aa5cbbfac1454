package com.rensarix.vanda.event;

/**
 * Asks for url to be opened in the built-in browser.
 */
public final class TaskUrlEvent {

    /**
     * Goes unchanged to whoever subscribes.
     */
    public final String url;

    public TaskUrlEvent(final String url) {
        this.url = url;
    }
}
