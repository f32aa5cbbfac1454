/*
 * Runnable that cancels edit mode on the fragment held by its SwitchClickListener, which posts it
 * with an 80 ms delay.
 */
package com.rensarix.vanda.feature.main;

final class ClickDelayTask implements Runnable {
    final SwitchClickListener listener;

    ClickDelayTask(SwitchClickListener switchClickListener) {
        this.listener = switchClickListener;
    }

    @Override
    public final void run() {
        this.listener.fragment.cancelEditMode();
    }
}
