/*
 * Completes the lookup for URLs that turned out to be HTML pages. It takes the download request
 * the page made in the lookup WebView and fills the dialog's name, URL, size and type from it,
 * then marks the dialog ready. The free space comes from the earlier response kept in info, since
 * the download request carries none.
 */
package com.rensarix.vanda.feature.dialog;

import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;

import com.uc.quark.util.SizeFormatter;
import com.ucweb.common.util.mime.FileUtils;
import com.ucweb.common.util.text.StringUtils;
import com.rensarix.vanda.R;

final class FileInfoUpdateCallback implements ValueCallback<String[]> {
    final FileInfoCallback owner;
    final String[] info;

    FileInfoUpdateCallback(final FileInfoCallback owner, final String[] info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onReceiveValue(final String[] data) {
        this.owner.owner.progressBar.setVisibility(View.INVISIBLE);
        // data is laid out by DownloadInfoListener as URL, Content-Disposition, MIME type, length,
        // user agent; the length is always a decimal string, so Long.valueOf below parses it.
        final String fileName = URLUtil.guessFileName(data[0], data[1], data[2]);
        this.owner.owner.nameInput.setText(fileName);
        // The URL field receives the download URL, which fires the watcher again.
        this.owner.owner.urlInput.setText(data[0]);
        // A negative length shows as unknown.
        final String fileSize = Long.valueOf(data[3]) < 0 ? this.owner.owner.activity.getString(R.string.unknown) : SizeFormatter.format(Long.valueOf(data[3]));
        final String freeSpace = StringUtils.isNotEmpty(this.info[3]) ? SizeFormatter.format(Long.valueOf(this.info[3])) : this.owner.owner.activity.getString(2131165222);
        this.owner.owner.infoText.setText(this.owner.owner.activity.getString(R.string.total_size) + fileSize + "/" + freeSpace + "\uff09");
        this.owner.owner.info[0] = fileName;
        final String type = FileUtils.getFileType(FileUtils.getExtension(fileName));
        this.owner.owner.info[1] = type;
        this.owner.owner.confirmed[0] = true;
    }
}
