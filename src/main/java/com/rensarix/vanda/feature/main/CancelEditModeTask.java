/*
 * Runnable that, when run, calls cancelEditMode on the MainActivityFragment it was built with.
 */
package com.rensarix.vanda.feature.main;

final class CancelEditModeTask implements Runnable {
    final MainActivityFragment fragment;

    CancelEditModeTask(MainActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.cancelEditMode();
    }
}
