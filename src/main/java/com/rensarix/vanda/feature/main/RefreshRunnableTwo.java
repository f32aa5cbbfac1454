package com.rensarix.vanda.feature.main;

/**
 * Same delayed drawer action as RefreshRunnable, used for the about item.
 */
final class RefreshRunnableTwo implements Runnable {

    final MainPresenter presenter;

    RefreshRunnableTwo(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.drawerController.closeMenu();
    }
}
