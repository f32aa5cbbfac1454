/*
 * Closes the drawer menu; MainPresenter posts it to the main thread 800 ms after it opens a web
 * page from the drawer.
 */
package com.rensarix.vanda.feature.main;

final class CloseDrawerRunnable implements Runnable {

    final MainPresenter presenter;

    CloseDrawerRunnable(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.drawerController.closeMenu();
    }
}
