package com.rensarix.vanda.feature.main;

/**
 * Runnable that makes the fragment leave edit mode.
 */
final class ReloadTask implements Runnable {
    final MainActivityFragment fragment;

    ReloadTask(MainActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.cancelEditMode();
    }
}
