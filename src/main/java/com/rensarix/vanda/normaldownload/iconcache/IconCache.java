/*
 * Thread-safe map from file path to loaded icon. getIcon returns null for a path not yet loaded.
 * It also returns null for an empty or null path, which avoids the exception ConcurrentHashMap
 * throws on a null key.
 */
package com.rensarix.vanda.normaldownload.iconcache;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class IconCache implements IconSource  {
    ConcurrentHashMap<String, Drawable> icons = new ConcurrentHashMap<String, Drawable>();

    IconCache() {
    }

    public final Drawable getIcon(String iconPath) {
        return !TextUtils.isEmpty(iconPath) ? this.icons.get(iconPath) : null;
    }
}
