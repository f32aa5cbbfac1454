/*
 * Tests both download list pages end to end under Robolectric, using real downloads from a local
 * MockWebServer and an in-process download service. setUp wires the task manager, the service
 * binding, the server and both pages before each test. start posts a TaskConfirmEvent, which
 * reloads both pages through onEvent. await then steps the main looper until rows on the
 * in-progress or finished page reach the expected state. Rows are found by their shown name, and
 * every check reads view text, progress or icons. The last tests call the status handler,
 * FilterTask and getSelectData directly.
 */
package com.rensarix.vanda.normaldownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensarix.vanda.Preferences;
import com.rensarix.vanda.R;
import com.rensarix.vanda.event.TaskConfirmEvent;
import com.rensarix.vanda.normaldownload.iconcache.IconCacheHolder;
import com.rensarix.vanda.normaldownload.list.DownloadAdapter;
import com.rensarix.vanda.normaldownload.list.LoadingView;
import com.rensarix.vanda.normaldownload.progress.DownloadItemHolder;
import com.rensarix.vanda.normaldownload.progress.DownloadStatusHandler;
import com.rensarix.vanda.util.HttpErrorMessages;
import com.uc.quark.DefaultDownloadItem;
import com.uc.quark.DownloadItem;
import com.uc.quark.DownloadManager;
import com.uc.quark.TaskInfo;
import com.uc.quark.TaskManager2;
import com.uc.quark.TaskRequest;
import com.uc.quark.data.TaskStore;
import com.uc.quark.filedownloader.Downloader;
import com.uc.quark.filedownloader.ServiceProxy;
import com.uc.quark.filedownloader.services.DownloadService;
import com.ucweb.common.util.thread.ThreadUtils;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The two download pages as MainActivityFragment builds them, over real downloads from a local server. */
@RunWith(RobolectricTestRunner.class)
public final class DownloadListTest {
    /**
     * Started in setUp on loopback with a free port; it answers each request from the files map
     * through the dispatcher.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Maps a request path, including its leading slash, to the bytes to serve. A null value, as
     * for missing.bin, makes the dispatcher answer 404.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Records each edit-mode change the in-progress page reports, in order. A long press then exit
     * is expected to leave [true, false].
     */
    private final List<Boolean> editModes = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Activity> controller;
    private DownloadPage doing;
    private DownloadPage done;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Each task's file path is built in this same folder by create.
        dir = new File(app.getFilesDir(), "downloads");
        TaskManager2.init(app, dir.getPath(), null);
        // A fresh store per test keeps tasks from an earlier test's application out of the lists.
        TaskManager2.getInstance().taskStore = new TaskStore();
        // Binding to DownloadService gets this created service's binder back, so downloads run
        // inside the test process.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Unknown paths, and paths mapped to null, get a 404.
                byte[] body = files.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(new Buffer().write(body)).throttleBody(4096, 100, TimeUnit.MILLISECONDS);
            }
        });
        // Port 0 lets the OS pick a free port; server.url later builds task URLs with it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        controller = Robolectric.buildActivity(Activity.class).setup();
        // The first row Robolectric inflates takes seconds; not while a download runs.
        LayoutInflater.from(controller.get()).inflate(R.layout.item_download, null);
        doing = page(DownloadStatus.DOING);
        done = page(DownloadStatus.COMPLETE);
        // Registered only after both pages exist, so onEvent never reaches a null page.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // Teardown order: hand both adapters to the manager, pause every task, unbind the service,
        // destroy the activity, and stop the server last.
        DownloadManager.getInstance().removedListeners.addAll(Arrays.asList(doing.adapter, done.adapter));
        ServiceProxy.getInstance().pauseAllTasks();
        Downloader.unbindService();
        controller.pause().stop().destroy();
        server.shutdown();
    }

    /** What MainActivityFragment does on TaskConfirmEvent. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskConfirmEvent event) {
        // The flag is true only for the finished page, matching the first load in page.
        doing.loadDownloads(false);
        done.loadDownloads(true);
    }

    /**
     * Builds a page by hand: a LinearLayout holding the empty view and the RecyclerView, and an
     * adapter whose callback is the page. Each edit-mode change is added to editModes.
     */
    private DownloadPage page(DownloadStatus status) {
        Activity activity = controller.get();
        DownloadPage page = new DownloadPage(activity);
        page.context = activity;
        page.status = status;
        page.loadingLayout = new LinearLayout(activity);
        page.addView(page.loadingLayout);
        page.emptyView = new LoadingView(activity);
        page.recyclerView = new RecyclerView(activity);
        page.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        page.adapter = new DownloadAdapter(activity, status);
        page.adapter.callback = page;
        page.recyclerView.setAdapter(page.adapter);
        page.loadingLayout.addView(page.emptyView);
        page.loadingLayout.addView(page.recyclerView);
        page.setOnEditModel(editModes::add);
        page.loadDownloads(status == DownloadStatus.COMPLETE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(page);
        return page;
    }

    private DownloadItem create(String name, byte[] body) {
        // The key carries the leading slash because the dispatcher looks up request.getPath().
        files.put("/" + name, body);
        TaskInfo info = new TaskInfo();
        info.url = server.url("/" + name).toString();
        info.name = name;
        info.path = new File(dir, name).getPath();
        // The task is stored but not started. The edit-mode, empty-view and filter tests rely on
        // such a task staying off the finished page.
        return TaskManager2.getInstance().createTask(new TaskRequest(info));
    }

    /** Starts a download as the new-download dialog does. */
    private DownloadItem start(String name, byte[] body) {
        DownloadItem item = create(name, body);
        TaskManager2.getInstance().updateTask(item.getId(), false, null, 50);
        EventBus.getDefault().post(new TaskConfirmEvent());
        return item;
    }

    /** Runs the main thread's tasks one at a time (so each row state can be seen) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 s, and the assert below then fails. Sleeping while the looper is idle
        // lets download threads post more work. Running one task at a time lets a check catch a
        // passing row state, such as partial progress, before later tasks replace it.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static DownloadItemHolder row(DownloadPage page, String name) {
        // Only attached children are scanned. A row not yet laid out, or already moved to the
        // other page, gives null, so callers test for null first.
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            DownloadItemHolder row = (DownloadItemHolder) page.recyclerView.getChildAt(i);
            if (name.equals(row.nameText.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int progress(View row) {
        return ((ProgressBar) row.findViewById(R.id.download_progress)).getProgress();
    }

    @Test
    public void runningRowShowsProgressThenMovesToFinishedPageWithApkIcon() throws Exception {
        start("big.bin", new byte[32 * 1024]);
        // A speed ending in "/s" shows only once bytes arrive, the running case in the status
        // handler test.
        await(() -> row(doing, "big.bin") != null && text(row(doing, "big.bin"), R.id.download_speed).endsWith("/s"));
        assertTrue(progress(row(doing, "big.bin")) > 0);
        assertTrue(text(row(doing, "big.bin"), R.id.download_size).endsWith("/32KB"));
        await(() -> row(done, "big.bin") != null && row(doing, "big.bin") == null);
        // Progress runs on a scale of 1000, so a complete file reads 1000.
        assertEquals(1000, progress(row(done, "big.bin")));
        assertEquals("32KB/32KB", text(row(done, "big.bin"), R.id.download_size));

        // The apk is read from target/app-res.apk relative to the working directory. Its finished
        // row must end up with an icon that is not a BitmapDrawable, while big.bin's row keeps a
        // BitmapDrawable.
        start("app.apk", Files.readAllBytes(Paths.get("target/app-res.apk")));
        await(() -> row(done, "app.apk") != null
                && !(((ImageView) row(done, "app.apk").findViewById(R.id.download_icon)).getDrawable() instanceof BitmapDrawable));
        assertTrue(((ImageView) row(done, "big.bin").findViewById(R.id.download_icon)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void tapsPauseResumeAndOpen() throws Exception {
        DownloadItem item = start("big.bin", new byte[48 * 1024]);
        // Status 3 is the state the status handler shows as a speed, so the first tap lands on a
        // running download.
        await(() -> item.getStatus() == 3 && row(doing, "big.bin") != null);
        row(doing, "big.bin").performClick();
        // A tap on a running row pauses it to status -2 with the paused label. The next tap
        // resumes it until it reaches the finished page.
        await(() -> item.getStatus() == -2 && text(row(doing, "big.bin"), R.id.download_speed).equals(app.getString(R.string.status_paused)));
        row(doing, "big.bin").performClick();
        await(() -> row(done, "big.bin") != null);

        // A tap on a finished row starts ACTION_VIEW with the downloaded file's path as data.
        row(done, "big.bin").performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(new File(dir, "big.bin").getPath(), opened.getData().getPath());
        // With activity checking on, starting an intent no activity resolves fails. The next tap
        // is expected to show the file_not_found toast instead.
        shadowOf(app).checkActivities(true);
        row(done, "big.bin").performClick();
        assertEquals(app.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressEntersEditModeAndTapsCheckRows() throws Exception {
        // Neither task is started, so both stay on the in-progress page after the reload.
        create("a.bin", new byte[1]);
        DownloadItem b = create("b.bin", new byte[1]);
        doing.loadDownloads(false);
        await(() -> doing.recyclerView.getChildCount() == 2);
        // One long press puts every row, not just the pressed one, into edit mode. Taps then
        // toggle check boxes instead of pausing.
        row(doing, "a.bin").performLongClick();
        assertEquals(Arrays.asList(true), editModes);
        assertEquals(View.VISIBLE, row(doing, "a.bin").checkBox.getVisibility());
        assertEquals(View.VISIBLE, row(doing, "b.bin").checkBox.getVisibility());
        row(doing, "b.bin").performClick();
        assertTrue(row(doing, "b.bin").checkBox.isChecked());
        assertEquals(Arrays.asList(b), doing.getSelectData());

        doing.exitEditMode();
        assertEquals(Arrays.asList(true, false), editModes);
        // Leaving edit mode resets checked to null, not false, and hides every check box.
        assertNull(b.checked);
        assertEquals(View.GONE, row(doing, "b.bin").checkBox.getVisibility());
        assertTrue(doing.getSelectData().isEmpty());
    }

    @Test
    public void deleteFromTheRowDialogRemovesTaskAndFile() throws Exception {
        start("small.bin", new byte[4096]);
        await(() -> row(done, "small.bin") != null);
        File file = new File(dir, "small.bin");
        assertTrue(file.exists());
        // The row's delete button opens a confirmation dialog. Only its positive button removes
        // the task and its file.
        row(done, "small.bin").deleteButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> done.recyclerView.getChildCount() == 0);
        assertFalse(file.exists());
        assertTrue(TaskManager2.getInstance().getTasksSnapshot().isEmpty());
    }

    @Test
    public void pauseAllThenStartAll() throws Exception {
        DownloadItem a = start("a.bin", new byte[48 * 1024]);
        DownloadItem b = start("b.bin", new byte[16 * 1024]);
        // Waiting for a to run makes the pause hit an active download. b may still be queued, yet
        // both must end at -2.
        await(() -> a.getStatus() == 3);
        ThreadUtils.post(ThreadUtils.BACKGROUND, new PauseAllTask(doing));
        await(() -> a.getStatus() == -2 && b.getStatus() == -2);
        // The static resume restarts both paused tasks, and both reach the finished page.
        DownloadPage.resumeDownloads();
        await(() -> done.recyclerView.getChildCount() == 2);
    }

    @Test
    public void emptyPageShowsItsEmptyView() throws Exception {
        // With no tasks, both pages show their empty view after the first load.
        await(() -> doing.emptyView.getVisibility() == View.VISIBLE && done.emptyView.getVisibility() == View.VISIBLE);
        create("a.bin", new byte[1]);
        doing.loadDownloads(false);
        await(() -> doing.emptyView.getVisibility() == View.GONE);
    }

    @Test
    public void completionTipsAndScansOnceAndFailureShowsItsReason() throws Exception {
        // Turning the vibrator setting on makes completion vibrate as well as show the tip toast.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("setting_switch_vibrator", true).commit();
        start("song.mp3", new byte[4096]);
        // Exactly one scan broadcast is expected. A second one for the same completion fails this
        // check.
        BooleanSupplier scanned = () -> shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).count() == 1;
        await(() -> scanned.getAsBoolean() && String.valueOf(ShadowToast.getTextOfLatestToast()).contains("song.mp3"));
        // Only the completion toast may have been shown by this point.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Vibrator.class)).isVibrating());
        assertTrue(scanned.getAsBoolean());

        // The retry count stored by the drawer is the one the app starts with: the first try and 2 retries.
        Preferences.putString("task_retry_times", "2");
        app.onCreate();
        // Counting from here isolates missing.bin's requests: the first try plus 2 retries gives
        // 3.
        int before = server.getRequestCount();
        start("missing.bin", null);
        // The 404 answer surfaces as a toast with the text HttpErrorMessages gives for "404".
        await(() -> HttpErrorMessages.getErrorMessage("404").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, server.getRequestCount() - before);
        await(() -> text(row(doing, "missing.bin"), R.id.download_speed).equals(app.getString(R.string.status_failed)));
    }

    @Test
    public void filterTaskSplitsFinishedFromTheRest() throws Exception {
        DownloadItem finished = start("small.bin", new byte[1024]);
        DownloadItem waiting = create("a.bin", new byte[1]);
        // Status -3 marks the finished download. a.bin was only created, so it never leaves its
        // first state.
        await(() -> finished.getStatus() == -3);
        // Run directly on the test thread: true keeps finished tasks in allTasks, false keeps the
        // rest.
        new FilterTask(doing, true).run();
        assertEquals(Arrays.asList(finished), doing.allTasks);
        new FilterTask(doing, false).run();
        assertEquals(Arrays.asList(waiting), doing.allTasks);
    }

    @Test
    public void statusHandlerBranchesAndZeroLength() {
        // A standalone row, never attached, is enough for the handler to set its texts and
        // progress bar.
        DownloadItemHolder row = (DownloadItemHolder) LayoutInflater.from(controller.get()).inflate(R.layout.item_download, null);
        DownloadStatusHandler handler = new DownloadStatusHandler(row, doing.adapter, IconCacheHolder.getShared());
        // Each pair is a status and the label that status must show. Statuses 2 and 6 share the
        // connecting label.
        int[][] cases = {{1, R.string.status_pending}, {2, R.string.status_connecting}, {6, R.string.status_connecting},
                {5, R.string.status_retrying}, {-2, R.string.status_paused}, {-1, R.string.status_failed}};
        for (int[] c : cases) {
            handler.onDownloadProgress(c[0], 512, 2048, 3, false, 0);
            assertEquals(app.getString(c[1]), text(row, R.id.download_speed));
        }
        // The failed case, -1, ran last, so its fail color is still on the speed text.
        assertEquals(app.getColor(R.color.download_fail), ((TextView) row.findViewById(R.id.download_speed)).getCurrentTextColor());
        // 1024 of 2048 bytes gives 1024 * 1000 / 2048 = 500. The speed argument 3 shows as
        // "3KB/s", and the sizes as "1KB/2KB".
        handler.onDownloadProgress(3, 1024, 2048, 3, false, 0);
        assertEquals(500, progress(row));
        assertEquals("3KB/s", text(row, R.id.download_speed));
        assertEquals("1KB/2KB", text(row, R.id.download_size));
        // Status 7 reads the last argument as a percent: 40 shows processing with "(40%)", and 100
        // switches to the processed label.
        handler.onDownloadProgress(7, 0, 0, 0, false, 40);
        assertEquals(app.getString(R.string.status_processing) + "(40%)", text(row, R.id.download_speed));
        handler.onDownloadProgress(7, 0, 0, 0, false, 100);
        assertEquals(app.getString(R.string.status_processed), text(row, R.id.download_speed));
        // A total of 0 gives progress 0 rather than dividing by zero.
        handler.onDownloadProgress(3, 100, 0, 0, false, 0);
        assertEquals(0, progress(row));
    }

    @Test
    public void selectDataTakesOnlyCheckedTrue() {
        // One item each for null, false and true; only the item checked with Boolean true, at
        // index 2, may be selected.
        Object[] marks = {null, false, true};
        for (Object mark : marks) {
            TaskInfo info = new TaskInfo();
            info.name = String.valueOf(mark);
            DownloadItem item = new DefaultDownloadItem(doing.adapter.items.size(), new TaskRequest(info), 0);
            item.checked = mark;
            doing.adapter.items.add(item);
        }
        assertEquals(Arrays.asList(doing.adapter.items.get(2)), doing.getSelectData());
    }
}
