/*
 * Forwards the drawer's resume switch to ProgressCounter. MainPresenter seeds that switch from
 * ProgressCounter.isResumeEnabled(), so the next time the drawer is built it shows the saved
 * state.
 */
package com.rensarix.vanda.feature.main;

import com.uc.quark.filedownloader.contentprovider.ProgressCounter;
import com.rensarix.vanda.drawer.SwitchListener;

final class ResumeSwitchListener implements SwitchListener {

    final MainPresenter presenter;

    ResumeSwitchListener(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSwitchChanged(boolean isChecked) {
        ProgressCounter.setResumeEnabled(isChecked);
    }
}
