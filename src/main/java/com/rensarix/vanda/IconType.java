/*
 * Maps each icon's number and name to a drawable resource.
 */
package com.rensarix.vanda;

import android.graphics.drawable.Drawable;

import com.ucweb.common.util.AppContext;

/**
 * The app's icons, looked up by number (value) or by name (iconName).
 */
public enum IconType {
    SETTINGS(0, "settings", R.drawable.ic_type_settings),
    WEBBROWSER(1, "webbrowser", R.drawable.ic_type_webbrowser),
    ABOUT(2, "about", R.drawable.ic_type_about),
    DONAATE(3, "donate", R.drawable.ic_type_donate),
    FOLDER(4, "folder", R.drawable.ic_type_folder);

    public final int value;
    public final String iconName;
    final int drawableId;

    IconType(final int value, final String iconName, final int drawableId) {
        this.value = value;
        this.iconName = iconName;
        this.drawableId = drawableId;
    }

    /**
     * Scans every constant for a matching number and loads that drawable from the app context. Any
     * number that matches no constant gives null.
     */
    public static Drawable getIcon(final int value) {
        for (IconType type : values()) {
            if (type.value == value) {
                return AppContext.getContext().getDrawable(type.drawableId);
            }
        }
        return null;
    }

    /**
     * Resolves the name to a number, then loads it through getIcon. For example, "folder" becomes
     * 4, which gives ic_type_folder. An unknown name gives null.
     */
    public static Drawable getDrawable(final String name) {
        for (IconType type : values()) {
            if (type.iconName.equals(name)) {
                return getIcon(type.value);
            }
        }
        return null;
    }
}
