/*
 * Changes which toolbar actions are visible when the main ViewPager changes page, and ends edit
 * mode on the tab being left. Page 1 shows only redownload. Page 0 shows pause, delete and link.
 * Start-all is hidden on both pages.
 */
package com.rensarix.vanda.feature.main;

import android.support.v4.view.ViewPager;

import com.rensarix.vanda.R;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MainPresenter presenter;
    final ViewPager viewPager;

    PageChangeListener(MainPresenter presenter,ViewPager viewPager) {
        this.presenter = presenter;
        this.viewPager = viewPager;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset) {

    }

    @Override
    public final void onPageSelected(int position) {
        // The pager's current item is read rather than the position argument; both refer to the
        // newly selected page.
        int item = viewPager.getCurrentItem();
        // Nothing changes until MainPresenter.menu has been set, and pages other than 0 and 1 are
        // ignored.
        if (item == 1 && presenter.menu != null) {
            presenter.menu.findItem(R.id.action_start_all).setVisible(false);
            presenter.menu.findItem(R.id.action_pause).setVisible(false);
            presenter.menu.findItem(R.id.action_delete).setVisible(false);
            presenter.menu.findItem(R.id.action_link).setVisible(false);
            presenter.menu.findItem(R.id.action_redownload).setVisible(true);
            // Moving to page 1 ends edit mode in firstFragment; moving to page 0 does the same for
            // secondFragment.
            presenter.firstFragment.cancelEditMode();
        } else if (item == 0 && presenter.menu != null) {
            presenter.menu.findItem(R.id.action_start_all).setVisible(false);
            presenter.menu.findItem(R.id.action_pause).setVisible(true);
            presenter.menu.findItem(R.id.action_delete).setVisible(true);
            presenter.menu.findItem(R.id.action_link).setVisible(true);
            presenter.menu.findItem(R.id.action_redownload).setVisible(false);
            presenter.secondFragment.cancelEditMode();
        }
    }
}
