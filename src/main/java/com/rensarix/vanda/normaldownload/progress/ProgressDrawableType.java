package com.rensarix.vanda.normaldownload.progress;

/**
 * Which progress drawable a row shows.
 */
public enum ProgressDrawableType {
    /**
     * FAIL uses progress_fail and NORMAL uses progress_normal. The holder swaps drawables only
     * when the type changes.
     */
    NORMAL, FAIL
}
