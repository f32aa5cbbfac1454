/*
 * The launcher screen. It forwards its lifecycle steps as LifecycleEvents, turns menu choices into
 * ActionEvents or direct page calls, and lets the visible page handle Back first. It picks the
 * visible page from the ViewPager index and reads the fragments from the presenter, so it depends
 * on those fragments existing.
 */
package com.rensarix.vanda.feature.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.uc.quark.DownloadItem;
import com.rensarix.vanda.R;
import com.rensarix.vanda.event.ActionEvent;
import com.rensarix.vanda.event.ActionType;
import com.rensarix.vanda.event.LifecycleEvent;
import com.rensarix.vanda.event.LifecycleState;
import com.rensarix.vanda.feature.dialog.TaskDialogHelper;
import com.rensarix.vanda.normaldownload.DownloadPage;
import com.rensarix.vanda.util.BrowserUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The launcher: hands its lifecycle to MainPresenter as LifecycleEvents, owns the options menu
 * and Back.
 */
public final class MainActivity extends AppCompatActivity {

    MainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the ONCREATE event is posted, so it exists when that
        // event is delivered.
        presenter = new MainPresenter();
        EventBus.getDefault().post(new LifecycleEvent(this, LifecycleState.ONCREATE, savedInstanceState));
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new LifecycleEvent(this, LifecycleState.ONRESUME, null));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(new LifecycleEvent(this, LifecycleState.ONPAUSE, null));
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy(), so listeners such as ItemAdapter.DataSource can
        // unregister while the activity has not yet finished its own teardown.
        EventBus.getDefault().post(new LifecycleEvent(this, LifecycleState.ONDESTORY, null));
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The presenter keeps the inflated menu so it can change menu items later.
        presenter.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both the start-all and redownload items send the same ON_START_ALL action.
        if (id == R.id.action_start_all || id == R.id.action_redownload) {
            post(ActionType.ON_START_ALL);
        } else if (id == R.id.action_pause) {
            post(ActionType.ON_PAUSE_ALL);
        } else if (id == R.id.action_delete) {
            post(ActionType.ON_DELETE);
        } else if (id == R.id.action_clean_all) {
            post(ActionType.ON_CLEAN_ALL);
        } else if (id == R.id.action_clean_failed) {
            post(ActionType.ON_CLEAN_FAIL);
        } else if (id == R.id.action_clean_completed) {
            post(ActionType.ON_CLEAN_COMPLETE);
        } else if (id == R.id.action_link) {
            // Opens the URL dialog prefilled with the clipboard text. The callback is null because
            // nothing here waits for an answer.
            TaskDialogHelper.showUrlDialog(this, BrowserUtils.getClipboardText(), null);
        } else if (id == R.id.action_select_all) {
            // Every row of the current page is checked, then the page enters edit mode.
            DownloadPage page = currentPage().downloadPage;
            // Rows are checked only if the list exists, but edit mode is entered either way.
            if (page.adapter.items != null) {
                for (DownloadItem downloadItem : page.adapter.items) {
                    downloadItem.checked = true;
                }
            }
            page.enterEditMode();
        } else if (id == R.id.action_unselect_all) {
            currentPage().cancelEditMode();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The page returns true when it used Back itself, for example to leave edit mode. Only
        // otherwise does the activity close.
        if (!currentPage().handleBackPressed()) {
            super.onBackPressed();
        }
    }

    private MainActivityFragment currentPage() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Page index 0 is the first fragment, and any other index is the second.
        return viewPager.getCurrentItem() == 0 ? presenter.firstFragment : presenter.secondFragment;
    }

    private static void post(ActionType type) {
        // Sends the action with data left null; only the type is set.
        EventBus.getDefault().post(new ActionEvent(type));
    }
}
