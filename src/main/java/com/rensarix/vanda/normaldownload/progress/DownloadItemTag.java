package com.rensarix.vanda.normaldownload.progress;

import android.graphics.drawable.Drawable;

import com.ucweb.common.util.text.StringUtils;
import com.rensarix.vanda.normaldownload.iconcache.IconCallback;
import com.rensarix.vanda.normaldownload.list.DownloadAdapter;

/**
 * Kept on a row's icon: puts a loaded apk icon on the row (the key) if it still shows that file.
 */
public final class DownloadItemTag implements IconCallback {
    final DownloadAdapter adapter;

    public DownloadItemTag(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onIconLoaded(String path, Drawable icon, Object key) {
        DownloadItemHolder holder = (DownloadItemHolder) key;
        int position = holder.getPosition();
        // The holder may have been rebound while the icon loaded. A position in range and a
        // matching path confirm it still shows this file. A null icon keeps the generic one.
        if (icon != null && position < adapter.items.size()
                && StringUtils.isEqual(adapter.items.get(position).getFilePath(), path)) {
            holder.getIconImageView().setImageDrawable(icon);
        }
    }
}
