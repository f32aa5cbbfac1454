/*
 * Holds a shared IconCache, created when the class is loaded and returned by getShared.
 */
package com.rensarix.vanda.normaldownload.iconcache;

public final class IconCacheHolder {
    private static final IconCache sharedCache = new IconCache();

    public static IconCache getShared() {
        return sharedCache;
    }
}
