/*
 * Callback that DownloadPage calls with true on entering edit mode and false on leaving it.
 */
package com.rensarix.vanda.normaldownload;

public interface OnEditModeListener {
    void onEditModeChanged(boolean enable);
}
