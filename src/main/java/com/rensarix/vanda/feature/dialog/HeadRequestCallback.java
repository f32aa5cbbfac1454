/*
 * OkHttp callback for the lookup request UrlTextWatcher starts. It reads the name, type and length
 * headers plus the free space, and hands them to the main thread as a ResponseHeaderRunnable; a
 * failure goes there as a ToastErrorRunnable. Both runnables read activity and callback from this
 * object.
 */
package com.rensarix.vanda.feature.dialog;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.uc.quark.TaskManager2;
import com.ucweb.common.util.storage.StorageUtil;
import com.ucweb.common.util.thread.ThreadUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Runs on OkHttp's thread and posts results to ThreadUtils.MAIN before any UI is touched.
 */
final class HeadRequestCallback implements Callback {
    final Activity activity;
    final ValueCallback callback;

    HeadRequestCallback(final Activity activity, final ValueCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onFailure(final Call call, final IOException e) {
        ThreadUtils.post(ThreadUtils.MAIN, new ToastErrorRunnable(this, e));
    }

    @Override
    public final void onResponse(final Call call, final Response response) throws IOException {
        final File file = new File(TaskManager2.getDownloadPath());
        // Free space at the TaskManager2.getDownloadPath path, sent as the fourth field.
        final String freeSpace = "" + StorageUtil.getStorageStats(file.getPath()).availableBytes;
        // A header the server omits comes back null; FileInfoCallback treats an empty
        // Content-Disposition or Content-Length as absent or unknown.
        final String contentDisposition = response.header("Content-Disposition");
        final String type = response.header("Content-Type");
        final String length = response.header("Content-Length");
        ThreadUtils.post(ThreadUtils.MAIN, new ResponseHeaderRunnable(this, contentDisposition, type, length, freeSpace));
        // Only headers are used, so the response is closed without reading the body.
        response.close();
    }
}
