/*
 * Runnable that asks the media scanner to index one file by broadcasting a scan intent from the
 * given context. BrowserUtils.scanMedia creates it and queues it on the background pool.
 */
package com.rensarix.vanda.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ucweb.common.util.Assert;

import java.io.File;

final class MediaScanTask implements Runnable {

    final Context context;
    final String uriString;

    MediaScanTask(Context context, String uriString) {
        this.context = context;
        this.uriString = uriString;
    }

    @Override
    public final void run() {
        // With a null context the task does nothing.
        if (this.context != null) {
            try {
                // The string is tried first as a path under /mnt/, then as given; if neither file
                // exists it is parsed as a URI. For example, "sdcard/a.jpg" resolves to
                // "/mnt/sdcard/a.jpg" when that file exists.
                File file = new File("/mnt/" + this.uriString);
                if (file.exists()) {
                    Uri mediaFileUri = Uri.fromFile(file);
                    Intent scaner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaFileUri);
                    this.context.sendBroadcast(scaner);
                } else {
                    file = new File(this.uriString);
                    Uri mediaFileUri;
                    if (file.exists()) {
                        mediaFileUri = Uri.fromFile(file);
                    } else {
                        mediaFileUri = Uri.parse(this.uriString);
                    }
                    Intent scaner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaFileUri);
                    this.context.sendBroadcast(scaner);
                }
            } catch (Exception e) {
                // Errors go to Assert.fail instead of escaping into the pool thread.
                Assert.fail(e.toString());
            }
        }
    }
}
