/*
 * Drives the download, path and number dialogs of TaskDialogHelper against a local MockWebServer,
 * which answers four paths and drops the connection on any other. Each test shows a dialog on a
 * plain AppCompatActivity. It then alternates short sleeps with runs of the main looper until the
 * background lookup shows its result. The test object is registered on the default EventBus, so
 * confirm events are counted. Selected events join the callback answers in one list, which lets
 * assertions check the order of both. Downloads land in a fresh temporary folder handed to
 * TaskManager2 before every test.
 */
package com.rensarix.vanda.feature.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rensarix.vanda.ClipActivity;
import com.rensarix.vanda.R;
import com.rensarix.vanda.event.TaskConfirmEvent;
import com.rensarix.vanda.event.TaskSelectedEvent;
import com.rensarix.vanda.service.ClipboardMonitorService;
import com.uc.quark.DownloadItem;
import com.uc.quark.TaskManager2;
import com.uc.quark.filedownloader.contentprovider.ProgressCounter;
import com.uc.quark.filedownloader.services.DownloadService;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TaskDialogTest.PageWebView.class)
public final class TaskDialogTest {

    /** Keeps the WebView that loaded a page last, so the test can play its download request. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Static so the test can read it from outside the shadow. setUp clears it so a WebView
         * from an earlier test cannot end a wait.
         */
        static WebView last;
        @RealObject WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The parent shadow still records the URL, which the html test reads back through
            // getLastLoadedUrl.
            super.loadUrl(url);
            last = real;
        }
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Holds the callback's answers and label=value strings from TaskSelectedEvent, in the order
     * they arrive.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Counts TaskConfirmEvent posts. The tests expect 1 after a started download and 0 after a
     * refused URL.
     */
    private int confirmed;
    private ActivityController<AppCompatActivity> controller;
    private File folder;

    @Subscribe
    public void onConfirm(TaskConfirmEvent event) {
        confirmed++;
    }

    @Subscribe
    public void onSelected(TaskSelectedEvent event) {
        answers.add(event.label + "=" + event.value);
    }

    @Before
    public void setUp() throws Exception {
        PageWebView.last = null;
        folder = Files.createTempDirectory("downloads").toFile();
        // The temp folder becomes the engine's download folder, and the path dialog shows it as
        // its starting value.
        TaskManager2.init(RuntimeEnvironment.getApplication(), folder.getPath(), null);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path includes the query, so /get?id=7 must match exactly. /broken and any
                // other path fall through to the disconnect.
                switch (request.getPath()) {
                    case "/get?id=7":
                        // 3000 zero bytes show as 2.9KB in the info line: 3000 / 1024 ≈ 2.93.
                        return new MockResponse().setHeader("Content-Disposition", "attachment; filename=\"data.bin\"")
                                .setBody(new Buffer().write(new byte[3000]));
                    case "/odd":
                        // No body is sent, because only the file name in the header matters to
                        // that test.
                        return new MockResponse().setHeader("Content-Disposition", "attachment; filename=\"100%.bin\"");
                    case "/page":
                        return new MockResponse().setHeader("Content-Type", "text/html").setBody("<html></html>");
                    case "/movie.mp4":
                        return new MockResponse().setBody(new Buffer().write(new byte[5000]));
                    default:
                        return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
            }
        });
        // Port 0 takes any free port, and server.url builds links with it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Ten-second deadline. Each round runs posted main-thread work, checks the condition, then
        // sleeps 5 ms, so results the background posts to the main looper become visible.
        long end = System.currentTimeMillis() + 10000;
        // Idles before the first check, so a condition that already holds passes without sleeping.
        for (idle(); !done.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(AlertDialog dialog, int button) {
        // Idles after the click so the work the button posts runs before the test looks.
        dialog.getButton(button).performClick();
        idle();
    }

    private static TextView text(AlertDialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    private AlertDialog show(String url) {
        // answers::add receives the dialog's answer string, seen as ok or dimss in the tests
        // below.
        TaskDialogHelper.showDownloadDialog(controller.get(), url, "", "", true, answers::add);
        // The newest dialog the shadow saw is taken, so this must be read right after showing.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void lookupFillsTheDialogAndOkStartsTheDownload() throws Exception {
        String url = server.url("/get?id=7").toString();
        AlertDialog dialog = show(url);
        // The info line fills only when the lookup answers, so it serves as the done signal.
        waitFor(() -> text(dialog, R.id.task_download_info).length() > 0);
        assertEquals("data.bin", text(dialog, R.id.task_download_name).getText().toString());
        String info = text(dialog, R.id.task_download_info).getText().toString();
        // Free space differs per machine, so only the fixed start and the closing bracket are
        // checked.
        assertTrue(info, info.startsWith("Size/free space（2.9KB/") && info.endsWith("）"));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.info_progress).getVisibility());

        SeekBar seek = (SeekBar) dialog.findViewById(R.id.task_download_progress);
        seek.setProgress(1);
        // setProgress does not call onStopTrackingTouch, so the test calls it to make the dialog
        // take the value.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals("Connections: 1", text(dialog, R.id.task_download_progress_text).getText().toString());
        // A name typed by hand replaces data.bin for the saved file.
        text(dialog, R.id.task_download_name).setText("mine.bin");

        // The save-path dialog: the picker chooses a folder, the input names a subfolder in it.
        File picked = new File(Environment.getExternalStorageDirectory(), "Picked");
        // mkdirs returns false when the folder is left from an earlier run, hence the isDirectory
        // check.
        assertTrue(picked.mkdirs() || picked.isDirectory());
        dialog.findViewById(R.id.ic_task_download_path).performClick();
        AlertDialog pathDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(folder.getPath(), text(pathDialog, R.id.task_download_name).getText().toString());
        pathDialog.findViewById(R.id.ic_task_save_path).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's custom area holds the folder ListView as its first child.
        ListView folders = (ListView) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        for (int i = 0; i < folders.getCount(); i++) {
            // Clicks each row whose item is Picked.
            if ("Picked".equals(folders.getItemAtPosition(i))) {
                folders.performItemClick(null, i, i);
            }
        }
        click(picker, AlertDialog.BUTTON_POSITIVE);
        assertEquals(picked.getAbsolutePath(), text(pathDialog, R.id.task_download_name).getText().toString());
        text(pathDialog, R.id.task_download_input).setText("sub");
        // The chosen folder Picked plus the input sub gives the target folder picked/sub.
        click(pathDialog, AlertDialog.BUTTON_POSITIVE);

        Application app = RuntimeEnvironment.getApplication();
        // The binding is wired right before OK, so starting the download reaches a real service.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, confirmed);
        assertEquals("[ok]", answers.toString());
        File target = new File(picked, "sub/mine.bin");
        // Keeps the last task whose path equals the target. If none match, task stays null and the
        // assert below throws.
        DownloadItem task = null;
        for (DownloadItem item : TaskManager2.getInstance().getTasksSnapshot()) {
            task = item.getPath().equals(target.getPath()) ? item : task;
        }
        // One string compares the URL and the connection count at once; the count of 1 comes from
        // the seek bar.
        assertEquals(url + " 1", task.getUrl() + " " + ProgressCounter.getTaskConnectionCount(task.getId()));
        DownloadItem started = task;
        // Waits for status -3, after which the file must hold all 3000 bytes.
        waitFor(() -> started.getStatus() == -3);
        assertEquals(3000, target.length());
    }

    @Test
    public void rejectedUrlAddsNothingAndCancelSaysDimss() throws Exception {
        // An ftp URL gets no lookup, so the server sees no request.
        AlertDialog dialog = show("ftp://127.0.0.1/a.zip");
        idle();
        assertEquals(0, server.getRequestCount());
        // The bar stays up: nothing will answer.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.info_progress).getVisibility());
        int tasks = TaskManager2.getInstance().getTasksSnapshot().size();
        // OK on this URL still answers ok, but it posts no confirm and adds no task.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, confirmed);
        assertEquals(tasks, TaskManager2.getInstance().getTasksSnapshot().size());

        // A second dialog, closed with Cancel, answers dimss.
        click(show("ftp://127.0.0.1/a.zip"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("[ok, dimss]", answers.toString());
    }

    @Test
    public void percentThatStartsNoEscapeStaysInTheName() throws Exception {
        AlertDialog dialog = show(server.url("/odd").toString());
        waitFor(() -> text(dialog, R.id.task_download_info).length() > 0);
        // "%.b" is no hex escape, so the percent sign is kept as it is.
        assertEquals("100%.bin", text(dialog, R.id.task_download_name).getText().toString());
    }

    @Test
    public void failedLookupShowsTheError() throws Exception {
        AlertDialog dialog = show(server.url("/broken").toString());
        // /broken hits the dispatcher default, which drops the socket. The toast carries the
        // exception's name.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("IOException"));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.info_progress).getVisibility());
        assertEquals("", text(dialog, R.id.task_download_info).getText().toString());
    }

    @Test
    public void htmlAnswerTakesTheFileFromThePage() throws Exception {
        String page = server.url("/page").toString();
        // A text/html answer makes the dialog read the page in a WebView instead of taking the
        // page as the file.
        AlertDialog dialog = show(page);
        waitFor(() -> PageWebView.last != null);
        assertEquals("Reading the page for its download…", ShadowToast.getTextOfLatestToast());
        assertEquals(page, shadowOf(PageWebView.last).getLastLoadedUrl());
        // No size is shown while the page is read.
        assertEquals("", text(dialog, R.id.task_download_info).getText().toString());

        // The page starts a download: the dialog takes its file, then looks up its link.
        String file = server.url("/movie.mp4").toString();
        // Plays the page's download: URL, user agent, disposition, mime type and length 5000,
        // which shows as 4.9KB (5000 / 1024 ≈ 4.88).
        shadowOf(PageWebView.last).getDownloadListener().onDownloadStart(file, "UA", "attachment; filename=\"movie.mp4\"", "video/mp4", 5000);
        assertEquals("movie.mp4", text(dialog, R.id.task_download_name).getText().toString());
        assertEquals(file, text(dialog, R.id.task_download_input).getText().toString());
        assertTrue(text(dialog, R.id.task_download_info).getText().toString().startsWith("Size/free space（4.9KB/"));
        // Request one was /page. The second is the lookup of the movie link, after which the bar
        // hides.
        waitFor(() -> server.getRequestCount() == 2 && dialog.findViewById(R.id.info_progress).getVisibility() == View.INVISIBLE);
    }

    /** Opens the chunk-size dialog as the drawer does, types text and presses OK. */
    private AlertDialog enterNumber(String text) {
        // Default 512, suffix kb, error text Too big and limit 1024 are the values the asserts
        // below check.
        TaskDialogHelper.showNumberDialog(controller.get(), "Chunk size", "Chunk size", 512, "kb", "Too big", 1024L, answers::add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        text(dialog, R.id.task_download_input).setText(text);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        return dialog;
    }

    @Test
    public void numberIsAnnouncedAndHandedOver() {
        AlertDialog dialog = enterNumber("256");
        // The title text reappears as the message above the input.
        assertEquals("Chunk size", text(dialog, R.id.new_task_error).getText().toString());
        assertEquals("Default: 512", text(dialog, R.id.task_download_input).getHint().toString());
        // The TaskSelectedEvent entry, label=value plus suffix, comes first. The callback then
        // gets the plain number.
        assertEquals("[Chunk size=256kb, 256]", answers.toString());
    }

    @Test
    public void numberLimitCheck() {
        // An empty entry shows no toast and hands nothing over.
        enterNumber("");
        assertNull(ShadowToast.getLatestToast());
        enterNumber("99999999999");
        // 1025 and the eleven-digit number both exceed the 1024 limit. Each shows the toast, and
        // neither is handed over.
        enterNumber("1025");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Too big", ShadowToast.getTextOfLatestToast());
        // 1024 equals the limit and is accepted, so it is the only value in answers.
        enterNumber("1024");
        assertEquals("[Chunk size=1024kb, 1024]", answers.toString());
    }

    @Test
    public void copiedFileLinkOpensTheUrlDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Created so it watches the clipboard. The asserts show that plain words and a link to
        // /page open nothing, while the /movie.mp4 link does.
        ServiceController<ClipboardMonitorService> service = Robolectric.buildService(ClipboardMonitorService.class).create();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService("clipboard");
        clipboard.setPrimaryClip(ClipData.newPlainText("", "just some words"));
        clipboard.clearPrimaryClip();
        clipboard.setPrimaryClip(ClipData.newPlainText("", "http://127.0.0.1/page"));
        assertNull(shadowOf(app).getNextStartedActivity());

        String url = server.url("/movie.mp4").toString();
        clipboard.setPrimaryClip(ClipData.newPlainText("", url));
        // The started activity is already recorded when the service is destroyed.
        service.destroy();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), opened.getComponent().getClassName());
        // The recorded intent is replayed into a real ClipActivity, which shows the URL dialog at
        // once.
        ActivityController<ClipActivity> clip = Robolectric.buildActivity(ClipActivity.class, opened).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(url, text(dialog, R.id.task_download_input).getText().toString());
        // /movie.mp4 sends no Content-Disposition, and the name that appears matches the link's
        // last path segment.
        waitFor(() -> text(dialog, R.id.task_download_name).length() > 0);
        assertEquals("movie.mp4", text(dialog, R.id.task_download_name).getText().toString());
        assertFalse(clip.get().isFinishing());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        // Cancel makes ClipActivity finish.
        assertTrue(clip.get().isFinishing());
        clip.destroy();
    }
}
