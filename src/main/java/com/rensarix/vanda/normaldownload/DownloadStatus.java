/*
 * Two values, COMPLETE and DOING, held by DownloadPage's status field.
 */
package com.rensarix.vanda.normaldownload;

/**
 * @see DownloadPage
 */

public enum DownloadStatus {
    COMPLETE, DOING
}
