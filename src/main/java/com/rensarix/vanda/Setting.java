package com.rensarix.vanda;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.rensarix.vanda.event.SettingChangeEvent;
import com.rensarix.vanda.service.ClipboardMonitorService;

import org.greenrobot.eventbus.EventBus;

/**
 * The settings screen over the preference keys the app reads; turning the clipboard watcher on
 * asks the main screen to start it, turning it off stops it.
 */
public final class Setting extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
        // Only the clipboard switch is watched; other preferences are saved without this listener.
        findPreference("setting_switch_clip").setOnPreferenceChangeListener(this);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Anything other than Boolean TRUE, including null, counts as off. Starting goes through
        // an event, while stopping is done here directly.
        if (Boolean.TRUE.equals(newValue)) {
            EventBus.getDefault().post(new SettingChangeEvent("start_clip_service"));
        } else {
            stopService(new Intent(this, ClipboardMonitorService.class));
        }
        // Returning true lets the preference store the new value; false would keep the old one.
        return true;
    }
}
