/*
 * Static helpers over the default shared preferences, looked up from the app context on every
 * call.
 */
package com.rensarix.vanda;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ucweb.common.util.AppContext;

/**
 * The app's settings: the default shared preferences, which the settings screen also writes.
 */
public final class Preferences {

    private static SharedPreferences get() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }

    public static String getString(final String key, final String defValue) {
        return get().getString(key, defValue);
    }

    public static boolean getBoolean(final String key, final boolean defValue) {
        return get().getBoolean(key, defValue);
    }

    /**
     * apply() updates the in-memory value at once and writes it to disk in the background, so a
     * getString right after sees the new value.
     */
    public static void putString(final String key, final String value) {
        get().edit().putString(key, value).apply();
    }
}
