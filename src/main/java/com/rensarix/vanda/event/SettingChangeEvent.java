package com.rensarix.vanda.event;

/**
 * A preference changed; key is its preference key.
 */
public final class SettingChangeEvent {

    /**
     * Setting posts "start_clip_service" here when the clipboard switch turns on.
     */
    public final String key;

    public SettingChangeEvent(final String key) {
        this.key = key;
    }
}
