package com.rensarix.vanda.feature.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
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

import com.rensarix.vanda.R;
import com.rensarix.vanda.event.TaskConfirmEvent;
import com.uc.quark.DownloadItem;
import com.uc.quark.TaskManager2;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadDialogTest.PageWebView.class)
public final class DownloadDialogTest {

    /** Keeps the WebView that loaded a page last, so the test can play its download request. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        static WebView last;
        @RealObject WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            last = real;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final List<Object> answers = new ArrayList<>();
    private int confirmed;
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private File folder;

    @Subscribe
    public void onConfirm(TaskConfirmEvent event) {
        confirmed++;
    }

    @Before
    public void setUp() throws Exception {
        PageWebView.last = null;
        Application app = RuntimeEnvironment.getApplication();
        folder = Files.createTempDirectory("downloads").toFile();
        TaskManager2.init(app, folder.getPath(), null);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/get?id=7":
                        return new MockResponse().setHeader("Content-Disposition", "attachment; filename=\"data.bin\"")
                                .setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(new byte[3000]));
                    case "/page":
                        return new MockResponse().setHeader("Content-Type", "text/html").setBody("<html></html>");
                    case "/movie.mp4":
                        return new MockResponse().setHeader("Content-Type", "video/mp4").setBody(new Buffer().write(new byte[5000]));
                    default:
                        return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView text(AlertDialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private AlertDialog show(String url) {
        TaskDialogHelper.showDownloadDialog(activity, url, "", "", true, answers::add);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void lookupFillsTheDialogAndOkStartsTheDownload() throws Exception {
        String url = server.url("/get?id=7").toString();
        AlertDialog dialog = show(url);
        View bar = dialog.findViewById(R.id.info_progress);
        waitFor(() -> text(dialog, R.id.task_download_info).length() > 0);
        assertEquals("data.bin", text(dialog, R.id.task_download_name).getText().toString());
        String info = text(dialog, R.id.task_download_info).getText().toString();
        assertTrue(info, info.startsWith("Size/free space（2.9KB/") && info.endsWith("）"));
        assertEquals(View.INVISIBLE, bar.getVisibility());

        SeekBar seek = (SeekBar) dialog.findViewById(R.id.task_download_progress);
        seek.setProgress(1);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals("Connections: 1", text(dialog, R.id.task_download_progress_text).getText().toString());
        text(dialog, R.id.task_download_name).setText("mine.bin");

        // The save-path dialog: the picker chooses a folder, the input names a subfolder in it.
        File picked = new File(Environment.getExternalStorageDirectory(), "Picked");
        assertTrue(picked.mkdirs() || picked.isDirectory());
        dialog.findViewById(R.id.ic_task_download_path).performClick();
        AlertDialog pathDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(folder.getPath(), text(pathDialog, R.id.task_download_name).getText().toString());
        pathDialog.findViewById(R.id.ic_task_save_path).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView folders = findList(picker.getWindow().getDecorView());
        for (int i = 0; i < folders.getCount(); i++) {
            if ("Picked".equals(folders.getItemAtPosition(i))) {
                folders.performItemClick(null, i, i);
            }
        }
        click(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals(picked.getAbsolutePath(), text(pathDialog, R.id.task_download_name).getText().toString());
        text(pathDialog, R.id.task_download_input).setText("sub");
        click(pathDialog, DialogInterface.BUTTON_POSITIVE);

        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, confirmed);
        assertEquals("[ok]", answers.toString());
        File target = new File(picked, "sub/mine.bin");
        DownloadItem task = null;
        for (DownloadItem item : TaskManager2.getInstance().getTasksSnapshot()) {
            if (item.getPath().equals(target.getPath())) {
                task = item;
            }
        }
        assertEquals(url, task.getUrl());
        waitFor(() -> target.length() == 3000);
    }

    @Test
    public void rejectedUrlAddsNothingAndCancelSaysDimss() throws Exception {
        AlertDialog dialog = show("ftp://127.0.0.1/a.zip");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.getRequestCount());
        // The bar stays up: nothing will answer.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.info_progress).getVisibility());
        int tasks = TaskManager2.getInstance().getTasksSnapshot().size();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, confirmed);
        assertEquals(tasks, TaskManager2.getInstance().getTasksSnapshot().size());

        click(show("ftp://127.0.0.1/a.zip"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[ok, dimss]", answers.toString());
    }

    @Test
    public void failedLookupShowsTheError() throws Exception {
        AlertDialog dialog = show(server.url("/broken").toString());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("IOException"));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.info_progress).getVisibility());
        assertEquals("", text(dialog, R.id.task_download_info).getText().toString());
    }

    @Test
    public void htmlAnswerTakesTheFileFromThePage() throws Exception {
        String page = server.url("/page").toString();
        AlertDialog dialog = show(page);
        waitFor(() -> PageWebView.last != null);
        assertEquals("Reading the page for its download…", ShadowToast.getTextOfLatestToast());
        assertEquals(page, shadowOf(PageWebView.last).getLastLoadedUrl());
        assertEquals("", text(dialog, R.id.task_download_info).getText().toString());

        // The page starts a download: the dialog takes its file, then looks up its link.
        String file = server.url("/movie.mp4").toString();
        shadowOf(PageWebView.last).getDownloadListener().onDownloadStart(file, "UA", "attachment; filename=\"movie.mp4\"", "video/mp4", 5000);
        assertEquals("movie.mp4", text(dialog, R.id.task_download_name).getText().toString());
        assertEquals(file, text(dialog, R.id.task_download_input).getText().toString());
        assertTrue(text(dialog, R.id.task_download_info).getText().toString().startsWith("Size/free space（4.9KB/"));
        waitFor(() -> server.getRequestCount() == 2 && dialog.findViewById(R.id.info_progress).getVisibility() == View.INVISIBLE);
    }
}
