/*
 * Loads the icon of an APK file at a given path and stores it in an IconCache under that path.
 * DownloadStatusHandler passes it to ThreadUtils.execute together with an IconLoadCallbackTask
 * that reads the same cache and path.
 */
package com.rensarix.vanda.normaldownload.iconcache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ucweb.common.util.AppContext;

public final class ApkIconLoadTask implements Runnable {
    final IconCache cache;
    final String path;

    public ApkIconLoadTask(IconCache iconCache, String path) {
        this.cache = iconCache;
        this.path = path;
    }

    public final void run() {
        Drawable iconDrawable = null;
        // Only non-empty paths ending in lowercase ".apk" are parsed. Any other path leaves the
        // icon null and the cache unchanged.
        if (!TextUtils.isEmpty(this.path) && this.path.endsWith(".apk")) {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            if (packageManager != null) {
                PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(this.path, 0);
                if (!(packageArchiveInfo == null || packageArchiveInfo.applicationInfo == null)) {
                    ApplicationInfo appInfo = packageArchiveInfo.applicationInfo;
                    // getPackageArchiveInfo leaves these paths unset, and loadIcon needs them to
                    // read resources from the archive file.
                    appInfo.sourceDir = this.path;
                    appInfo.publicSourceDir = this.path;
                    iconDrawable = packageArchiveInfo.applicationInfo.loadIcon(packageManager);
                }
            }
        }
        // Nothing is cached when loading fails, so a later request for the same path tries again.
        if (iconDrawable != null) {
            if (!TextUtils.isEmpty(this.path)) {
                this.cache.icons.put(this.path, iconDrawable);
            }
        }
    }
}
