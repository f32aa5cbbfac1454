/*
 * Tests BrowserUtils and HttpErrorMessages under Robolectric. It opens files, scans media, reads
 * the clipboard, shows the completion tip under different settings, normalizes URLs, recognizes
 * HTML extensions and looks up HTTP error texts. Work BrowserUtils posts to the background worker
 * is awaited with drainWorker before its broadcasts, toasts or vibration are checked.
 */
package com.rensarix.vanda.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.ucweb.common.util.thread.ThreadUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class BrowserUtilsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();   // VandaApplication: sets AppContext
    }

    /** Waits until the background worker has run everything posted before. */
    private static void drainWorker() throws InterruptedException {
        // Waits at most 5 seconds; a worker stuck on earlier work fails the test here.
        final CountDownLatch done = new CountDownLatch(1);
        ThreadUtils.post(ThreadUtils.BACKGROUND, done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void opensScansAndReadsTheClipboard() throws Exception {
        assertTrue(BrowserUtils.openFileWithType("/sdcard/a.mp4", "video/mp4"));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("file:///sdcard/a.mp4 video/mp4 " + Intent.FLAG_ACTIVITY_NEW_TASK, view.getData() + " " + view.getType() + " " + view.getFlags());

        File song = File.createTempFile("song", ".mp3");
        BrowserUtils.scanMedia(app, song.getPath());
        BrowserUtils.scanMedia(app, "content://media/x");
        // Both scans post to the worker, so the broadcasts exist only after it drains.
        drainWorker();
        List<Intent> scans = shadowOf(app).getBroadcastIntents();
        assertEquals(Uri.fromFile(song), scans.get(0).getData());
        assertEquals("content://media/x", scans.get(1).getData().toString());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scans.get(1).getAction());

        ((ClipboardManager) app.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("", "copied"));
        assertEquals("copied", BrowserUtils.getClipboardText());
    }

    @Test
    public void vibrateTipFollowsTheSettings() throws Exception {
        Vibrator vibrator = (Vibrator) app.getSystemService("vibrator");
        BrowserUtils.showVibrateTip("a.zip");           // vibrator setting off by default
        drainWorker();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(shadowOf(vibrator).isVibrating());

        // With the vibrator setting on, the tip vibrates for 300 ms and toasts the file name.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("setting_switch_vibrator", true).commit();
        BrowserUtils.showVibrateTip("a.zip");
        drainWorker();
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        assertEquals("Download complete：a.zip is saved", ShadowToast.getTextOfLatestToast());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("setting_switch_toast_tips", false).commit();
        // Reset drops the earlier toast, so the null check below sees only what b.zip produced.
        ShadowToast.reset();
        BrowserUtils.showVibrateTip("b.zip");
        drainWorker();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void normalizeUrl() {
        assertEquals("http://example.com/a", BrowserUtils.normalizeUrl("example.com/a"));
        assertEquals("https://example.com", BrowserUtils.normalizeUrl("https://example.com"));
        // No host, or a space, is no URL: the input becomes a search query.
        assertEquals("https://m.sm.cn/s?from=kkframe&q=", BrowserUtils.normalizeUrl(null));
        // The query is form-encoded: the space becomes "+" and the colon "%3A". Null gives an
        // empty query.
        assertEquals("https://m.sm.cn/s?from=kkframe&q=a+b%3Ax", BrowserUtils.normalizeUrl("a b:x"));
        assertEquals("https://m.sm.cn/s?from=kkframe&q=two+words", BrowserUtils.normalizeUrl("two words"));
    }

    @Test
    public void htmlExtensions() {
        for (String ext : new String[]{"html", "htm", "dhtml", "xhtml", "shtm", "shtml", "jsp", "jspx", "php", "asp", "aspx"}) {
            assertTrue(ext, BrowserUtils.isHtmlFile(ext));
        }
        // A full file name ending in one of the extensions also counts.
        assertTrue(BrowserUtils.isHtmlFile("index.php"));
        assertFalse(BrowserUtils.isHtmlFile("HTML"));   // case counts
        assertFalse(BrowserUtils.isHtmlFile("aps"));
        assertFalse(BrowserUtils.isHtmlFile("zip"));
        assertFalse(BrowserUtils.isHtmlFile(""));
    }

    @Test
    public void httpErrorMessages() throws Exception {
        assertEquals("404.3 - MIME映射策略阻止本请求", HttpErrorMessages.getErrorMessage("404.3"));
        assertEquals("存储空间不足!", HttpErrorMessages.getErrorMessage("outofspace"));
        // An unknown code comes back unchanged, and null gives null.
        assertEquals("418", HttpErrorMessages.getErrorMessage("418"));
        assertNull(HttpErrorMessages.getErrorMessage(null));

        // The first registration of a code wins.
        Method put = HttpErrorMessages.class.getDeclaredMethod("putMessage", String.class, String.class);
        // putMessage is private, so reflection with setAccessible is needed to reach it.
        put.setAccessible(true);
        put.invoke(null, "404", "replaced");
        // "404" keeps its first registered text after the "replaced" attempt.
        assertEquals("404 - 链接未找到", HttpErrorMessages.getErrorMessage("404"));
        put.invoke(null, "600", "first");
        put.invoke(null, "600", "second");
        assertEquals("first", HttpErrorMessages.getErrorMessage("600"));
    }
}
