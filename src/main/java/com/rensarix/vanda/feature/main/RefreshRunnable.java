package com.rensarix.vanda.feature.main;

/**
 * Runs a drawer controller action after a delay.
 */
final class RefreshRunnable implements Runnable {

    final MainPresenter presenter;

    RefreshRunnable(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.drawerController.closeMenu();
    }
}
