/*
 * Launches MainActivity from the package's launch intent with DownloadService bound. It then
 * drives the tabs, options menu, drawer rows and Setting screen. It checks the preferences,
 * ProgressCounter values, started activities and tasks these change. TaskManager2 keeps its tasks
 * across tests, so each test first removes them. Tests that need tasks create them before start so
 * the pages load them. Drawer rows are reached by position in menu_list: three seek bars at 1 to
 * 3, then folder, chunk size, read timeout, resume switch, two browser rows, donate and Setting.
 */
package com.rensarix.vanda.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.rensarix.vanda.Preferences;
import com.rensarix.vanda.R;
import com.rensarix.vanda.Setting;
import com.rensarix.vanda.Support;
import com.rensarix.vanda.event.ActionEvent;
import com.rensarix.vanda.event.ActionType;
import com.rensarix.vanda.service.ClipboardMonitorService;
import com.uc.quark.DownloadItem;
import com.uc.quark.TaskInfo;
import com.uc.quark.TaskManager2;
import com.uc.quark.TaskRequest;
import com.uc.quark.filedownloader.Downloader;
import com.uc.quark.filedownloader.ServiceProxy;
import com.uc.quark.filedownloader.services.DownloadService;
import com.uc.quark.filedownloader.contentprovider.ProgressCounter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Action types the menu posts, collected only while the test is registered on EventBus.
     */
    private final List<ActionType> actions = new ArrayList<>();

    @Subscribe
    public void onAction(ActionEvent event) {
        actions.add(event.type);
    }

    private void start() {
        // The host's part of binding: the app's bindService gets the real service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.buildService(DownloadService.class).create().get().onBind(null));
        // Started as the launcher starts it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the package's launch intent does not lead to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        // idle(0) runs what setup posted without moving the clock.
        idle(0);
    }

    @Before
    public void dropTasksOfEarlierTests() {
        // Removes every task left by an earlier test so page and task counts start from what this
        // test creates.
        for (DownloadItem item : TaskManager2.getInstance().getTasksSnapshot()) {
            TaskManager2.getInstance().remove(item.getId(), false);
        }
    }

    @After
    public void tearDown() {
        // Only menuItemsPostTheirActions registers this object.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // controller stays null if the test never reached start.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Drops the app's binding to the download service before the next test binds again.
        Downloader.unbindService();
    }

    private static void idle(long millis) {
        // idleFor advances the looper clock by millis and runs what falls due, which lets drawer
        // animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 10 ms, about three seconds, running the main looper each round.
        // The final assert fails the test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A task with the given status and its file in the download folder. */
    private static File task(String name, int status) throws Exception {
        TaskInfo info = new TaskInfo();
        info.url = "http://127.0.0.1/" + name;
        info.name = name;
        // The path sits under the engine's current download folder.
        info.path = TaskManager2.getDownloadPath() + "/" + name;
        DownloadItem item = TaskManager2.getInstance().createTask(new TaskRequest(info));
        // Stores the status with 1 and 1 for the last two values. Tests pass -1, -2 or -3, and the
        // -3 task is the one the Finished page lists.
        ProgressCounter.save(item.getId(), status, 1, 1);
        File file = new File(info.path);
        // Parent folders may not exist yet in a fresh run.
        file.getParentFile().mkdirs();
        // A real file lets the delete test see it removed.
        file.createNewFile();
        return file;
    }

    private static List<String> tasks() {
        List<String> names = new ArrayList<>();
        for (DownloadItem item : TaskManager2.getInstance().getTasksSnapshot()) {
            names.add(item.getFilename());
        }
        return names;
    }

    private int shown(MainActivityFragment page) {
        List<DownloadItem> list = page.downloadPage.getList();
        // -1 marks a page whose list has not loaded yet, kept apart from a loaded empty list.
        return list == null ? -1 : list.size();
    }

    private View row(int position) {
        // Position counts the children of menu_list as they are laid out.
        return ((ViewGroup) activity.findViewById(R.id.menu_list)).getChildAt(position);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return shadowOf(activity).getOptionsMenu().findItem(id).isVisible();
    }

    private boolean drawerOpened() {
        return activity.presenter.drawerController.isMenuOpened();
    }

    /**
     * Depth first. Returns the first TextView whose text matches exactly, or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void enter(String value) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.task_download_input)).setText(value);
        // Presses OK on the newest dialog, which is the number dialog a row just opened.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void tabsSwitchPagesAndMenuItems() {
        start();
        View tabs = activity.findViewById(R.id.tabs);
        // The title Vanda appears somewhere under the toolbar.
        assertNotNull(withText(activity.findViewById(R.id.toolbar), "Vanda"));
        assertTrue(visible(R.id.action_pause) && visible(R.id.action_delete) && visible(R.id.action_link));
        assertFalse(visible(R.id.action_redownload) || visible(R.id.action_start_all));

        // Tabs are found by title. Clicking one moves the pager and swaps the visible menu items.
        withText(tabs, "Finished").performClick();
        idle(0);
        // Finished is page 1 of the pager.
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(visible(R.id.action_redownload));
        assertFalse(visible(R.id.action_pause) || visible(R.id.action_delete) || visible(R.id.action_link)
                || visible(R.id.action_start_all));

        withText(tabs, "Downloading").performClick();
        idle(0);
        assertTrue(visible(R.id.action_pause) && !visible(R.id.action_redownload));
    }

    @Test
    public void toggleAndHeaderOpenAndCloseTheDrawerWhichShowsSpace() throws Exception {
        start();
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The drawer toggle is an ImageButton child of the toolbar, and every such child is
            // clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // 300 ms lets the drawer's open animation finish.
        idle(300);
        assertTrue(drawerOpened());
        TextView space = activity.findViewById(R.id.drawer_rom_info_txt);
        // The space text fills after start, so it is polled.
        waitFor(() -> space.getText().length() > 0);
        assertTrue(space.getText().toString().contains("/"));

        // Clicking row 0 closes the drawer.
        row(0).performClick();
        idle(300);
        assertFalse(drawerOpened());
    }

    @Test
    public void drawerShowsStoredValuesWithFallbacks() {
        // Zero or negative stored values fall back: max tasks 0 shows 1, connections -1 shows 3,
        // chunk 0 shows 512kb, and timeout 0 shows 2000ms.
        ProgressCounter.setMaxTaskCount(0);
        ProgressCounter.setConnectionCount(-1);
        ProgressCounter.setChunkSize(0);
        ProgressCounter.setReadTimeout(0);
        start();
        assertEquals("Max tasks: 1", text(1, R.id.item_label));
        assertEquals("Connections per task: 3", text(2, R.id.item_label));
        assertEquals("512kb", text(5, R.id.item_value));
        assertEquals("2000ms", text(6, R.id.item_value));
    }

    @Test
    public void numberRowsStoreTheirValues() {
        start();
        int[] values = {5, 4, 7};
        for (int i = 0; i < 3; i++) {
            // Rows 1 to 3 hold the seek bars for max tasks, connections and retry times.
            SeekBar bar = row(i + 1).findViewById(R.id.item_seek);
            bar.setProgress(values[i]);
            // setProgress does not call onStopTrackingTouch, so it is called by hand.
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        }
        assertEquals(5, ProgressCounter.getMaxTaskCount());
        assertEquals(4, ProgressCounter.getConnectionCount());
        // Retry times are stored as a preference string rather than in ProgressCounter.
        assertEquals("7", Preferences.getString("task_retry_times", ""));
        assertEquals("Retry times: 7", text(3, R.id.item_label));
    }

    @Test
    public void folderPickerSetsPreferenceEngineAndRow() {
        start();
        row(4).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker shows its current folder as its title, and OK keeps that folder.
        String folder = dialog.getWindow().getAttributes().getTitle().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(folder, Preferences.getString("setting_path", ""));
        assertEquals(folder, TaskManager2.getDownloadPath());
        assertEquals(folder, text(4, R.id.item_value));
    }

    @Test
    public void chunkSizeAndTimeoutDialogsSetCounterAndRow() {
        start();
        row(5).performClick();
        // enter fills the dialog that row 5 opened and presses OK.
        enter("256");
        row(6).performClick();
        enter("3000");
        assertEquals(256, ProgressCounter.getChunkSize());
        assertEquals(3000, ProgressCounter.getReadTimeout());
        assertEquals("256kb", text(5, R.id.item_value));
        assertEquals("3000ms", text(6, R.id.item_value));
    }

    @Test
    public void resumeSwitchSetsCounter() {
        start();
        boolean before = ProgressCounter.isResumeEnabled();
        ((Switch) row(7).findViewById(R.id.item_switch)).performClick();
        assertEquals(!before, ProgressCounter.isResumeEnabled());
    }

    @Test
    public void searchAndAboutOpenTheBrowserAndCloseTheDrawer() {
        start();
        for (int position : new int[]{8, 9}) {
            // Each round opens the drawer first, because the previous click closed it.
            activity.presenter.drawerController.toggleMenu();
            idle(300);
            row(position).performClick();
            assertEquals("com.braratra.webview.FinestWebViewActivity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // A second of looper time lets the drawer close after the browser starts.
            idle(1000);
            assertFalse(drawerOpened());
        }
    }

    @Test
    public void donateOpensSupportAndLastItemOpensSetting() {
        start();
        row(10).performClick();
        assertEquals(Support.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(11).performClick();
        assertEquals(Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuItemsPostTheirActions() throws Exception {
        start();
        // Registered after start, so only the menu clicks below are recorded.
        EventBus.getDefault().register(this);
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int id : new int[]{R.id.action_start_all, R.id.action_pause, R.id.action_delete, R.id.action_redownload,
                R.id.action_clean_all, R.id.action_clean_failed, R.id.action_clean_completed}) {
            menu.performIdentifierAction(id, 0);
        }
        // Redownload posts ON_START_ALL, the same action as start all.
        assertEquals(Arrays.asList(ActionType.ON_START_ALL, ActionType.ON_PAUSE_ALL, ActionType.ON_DELETE,
                ActionType.ON_START_ALL, ActionType.ON_CLEAN_ALL, ActionType.ON_CLEAN_FAIL,
                ActionType.ON_CLEAN_COMPLETE), actions);
        // Pause all, run in the background, reaches the service once it is bound.
        waitFor(() -> ServiceProxy.getInstance().isConnected());
    }

    @Test
    public void linkOpensTheUrlDialogWithTheClipboardText() {
        start();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "no link here"));
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_link, 0);
        TextView input = ShadowDialog.getLatestDialog().findViewById(R.id.task_download_input);
        // Text without a link still goes into the input unchanged.
        assertEquals("no link here", input.getText().toString());
    }

    @Test
    public void selectAllEntersEditModeAndBackLeavesIt() {
        start();
        Menu menu = shadowOf(activity).getOptionsMenu();
        menu.performIdentifierAction(R.id.action_select_all, 0);
        // Select all turns on edit mode on the first page and swaps the menu item to unselect all.
        assertTrue(activity.presenter.firstFragment.editMode);
        assertTrue(visible(R.id.action_unselect_all) && !visible(R.id.action_select_all));
        // Back while editing leaves edit mode and keeps the activity open.
        activity.onBackPressed();
        assertFalse(activity.presenter.firstFragment.editMode);
        assertTrue(visible(R.id.action_select_all) && !visible(R.id.action_unselect_all));
        assertFalse(activity.isFinishing());

        menu.performIdentifierAction(R.id.action_select_all, 0);
        // Unselect all also leaves edit mode, so the next back finishes the activity.
        menu.performIdentifierAction(R.id.action_unselect_all, 0);
        assertFalse(activity.presenter.firstFragment.editMode);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionSnackbarActionRequestsPermissions() {
        start();
        View allow = withText(activity.findViewById(R.id.coordinatorLayout), "Allow");
        // The permission snackbar is up right after start.
        assertTrue(allow.isShown());
        allow.performClick();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void settingClipSwitchStartsAndStopsTheClipboardWatcher() {
        start();
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        ListView list = setting.findViewById(android.R.id.list);
        // The first Setting row is the clipboard switch, and each click flips the preference.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(Preferences.getBoolean("setting_switch_clip", false));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ClipboardMonitorService.class.getName(), service.getComponent().getClassName());
        // Off stops the watcher again.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(Preferences.getBoolean("setting_switch_clip", true));
        assertEquals(ClipboardMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void deleteOnFinishedPageRemovesFilesWhenSwitchIsOn() throws Exception {
        File file = task("done.bin", -3);
        start();
        withText(activity.findViewById(R.id.tabs), "Finished").performClick();
        // The -3 task is listed on the second page once it loads.
        waitFor(() -> shown(activity.presenter.secondFragment) == 1);
        Menu menu = shadowOf(activity).getOptionsMenu();
        menu.performIdentifierAction(R.id.action_select_all, 0);
        menu.performIdentifierAction(R.id.action_delete, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ticks the option to delete local files too, so the file on disk must disappear.
        dialog.findViewById(R.id.localFile).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !file.exists() && shown(activity.presenter.secondFragment) == 0);
        // Lets the page finish leaving edit mode.
        idle(100);
        assertFalse(activity.presenter.secondFragment.editMode);
    }

    @Test
    public void cleanEventsReachTheirPages() throws Exception {
        task("failed.bin", -1);
        task("paused.bin", -2);
        task("done.bin", -3);
        start();
        // The -1 and -2 tasks land on the first page and the -3 task on the second.
        waitFor(() -> shown(activity.presenter.firstFragment) == 2 && shown(activity.presenter.secondFragment) == 1);
        Menu menu = shadowOf(activity).getOptionsMenu();
        menu.performIdentifierAction(R.id.action_clean_failed, 0);
        // Clean failed removes only failed.bin.
        waitFor(() -> tasks().size() == 2 && shown(activity.presenter.firstFragment) == 1);
        assertFalse(tasks().contains("failed.bin"));
        menu.performIdentifierAction(R.id.action_clean_all, 0);
        // Clean all removes paused.bin but leaves done.bin, the task on the second page.
        waitFor(() -> tasks().size() == 1 && shown(activity.presenter.firstFragment) == 0);
        assertEquals(Arrays.asList("done.bin"), tasks());
        menu.performIdentifierAction(R.id.action_clean_completed, 0);
        // Clean completed removes the last remaining task.
        waitFor(() -> tasks().isEmpty() && shown(activity.presenter.secondFragment) == 0);
    }
}
