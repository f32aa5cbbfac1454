/*
 * Runnable that reads the icon for path from the cache and passes it to the callback, with path
 * and key. The icon is null if no load has stored one.
 */
package com.rensarix.vanda.normaldownload.iconcache;

public final class IconLoadCallbackTask implements Runnable {
    final IconCache cache;
    final IconCallback callback;
    final String path;
    final Object key;

    public IconLoadCallbackTask(IconCache cache, IconCallback callback, String path, Object key) {
        this.cache = cache;
        this.callback = callback;
        this.path = path;
        this.key = key;
    }

    public final void run() {
        this.callback.onIconLoaded(this.path, this.cache.getIcon(this.path), this.key);
    }
}
