package com.rensarix.vanda.normaldownload.list;

import com.uc.quark.DownloadItem;

/**
 * What the adapter's rows ask of their page.
 */
public interface DownloadPageCallback {
    /**
     * showResult gets the finished file's path and MIME type when a row in OPEN state is tapped.
     */
    void showResult(String filePath, String mimeType);

    void showEmptyToast();

    void showError();

    void enterEditMode();

    void confirmDelete(DownloadItem item);
}
