package com.rensarix.vanda.normaldownload.progress;

/**
 * What tapping a row does: START resumes it, PAUSE pauses it, OPEN opens the finished file.
 */
public enum DownloadActionStatus {
    /**
     * bind maps status -3 to OPEN, -2 and -1 to START, and every other code to PAUSE.
     */
    START, PAUSE, OPEN
}
