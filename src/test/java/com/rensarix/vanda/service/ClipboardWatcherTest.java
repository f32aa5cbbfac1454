package com.rensarix.vanda.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.rensarix.vanda.ClipActivity;
import com.rensarix.vanda.R;
import com.uc.quark.TaskManager2;

import java.net.InetAddress;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public final class ClipboardWatcherTest {

    private final MockWebServer server = new MockWebServer();
    private ServiceController<ClipboardMonitorService> service;
    private ActivityController<ClipActivity> clip;

    @After
    public void tearDown() throws Exception {
        if (clip != null) {
            clip.pause().stop().destroy();
        }
        service.destroy();
        server.shutdown();
    }

    @Test
    public void copiedFileLinkOpensTheUrlDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TaskManager2.init(app, Files.createTempDirectory("downloads").toString(), null);
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/zip").setBody("zip"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        service = Robolectric.buildService(ClipboardMonitorService.class).create();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService("clipboard");

        clipboard.setPrimaryClip(ClipData.newPlainText("", "just some words"));
        clipboard.setPrimaryClip(ClipData.newPlainText("", "http://127.0.0.1/page"));
        assertNull(shadowOf(app).getNextStartedActivity());

        String url = server.url("/files/app.zip").toString();
        clipboard.setPrimaryClip(ClipData.newPlainText("", url));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("url"));

        clip = Robolectric.buildActivity(ClipActivity.class, opened).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(url, ((TextView) dialog.findViewById(R.id.task_download_input)).getText().toString());
        TextView name = (TextView) dialog.findViewById(R.id.task_download_name);
        long end = System.currentTimeMillis() + 10000;
        while (name.length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("app.zip", name.getText().toString());
        assertFalse(clip.get().isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clip.get().isFinishing());
    }
}
