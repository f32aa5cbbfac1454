/*
 * Checks shared utility helpers with fixed inputs and expected values: UTF-8 validation, file name
 * sanitizing, storage sizes read through Robolectric's StatFs shadow, the CPU count from sysfs,
 * extension and MIME lookups, and URL checks. The last test runs ThreadUtils.execute and drives
 * the main looper until the second runnable has run on the main thread after the first ran
 * elsewhere.
 */
package com.ucweb.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ucweb.common.util.codec.CodecUtil;
import com.ucweb.common.util.mime.FileUtils;
import com.ucweb.common.util.storage.StorageStats;
import com.ucweb.common.util.storage.StorageUtil;
import com.ucweb.common.util.text.StringUtils;
import com.ucweb.common.util.thread.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public final class CommonUtilTest {

    /**
     * Casts each int to a byte, so values from 0x80 to 0xFF can be written unsigned and become
     * negative bytes.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void utf8Validation() {
        // Covers UTF-8 sequences of 1, 2, 3 and 4 bytes: 'a', é, 中, and an emoji written as a
        // surrogate pair.
        assertTrue(CodecUtil.isValidUtf8("a\u00e9\u4e2d\ud83d\ude00".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        assertFalse(CodecUtil.isValidUtf8(null));
        assertFalse(CodecUtil.isValidUtf8(new byte[0]));
        assertFalse(CodecUtil.isValidUtf8(bytes(0x80)));             // stray continuation byte
        assertFalse(CodecUtil.isValidUtf8(bytes(0x41, 0xE4, 0xB8)));  // cut off by the end
        assertFalse(CodecUtil.isValidUtf8(bytes(0xE4, 0x41, 0xAD)));  // bad continuation
        assertFalse(CodecUtil.isValidUtf8(bytes(0xC1, 0x81)));        // overlong ASCII
        // GBK gives D6 D0 for 中: D6 opens a two-byte sequence, but D0 is not a 10xxxxxx
        // continuation byte.
        assertFalse(CodecUtil.isValidUtf8("\u4e2d".getBytes(java.nio.charset.Charset.forName("GBK"))));
    }

    @Test
    public void fileNamesAndStorage() {
        // Slash, backslash, ?, *, :, <, >, | and the quote are dropped while the space stays, so
        // "a/b\?*: <c>|".txt" leaves a, b, space, c, ".txt".
        assertEquals("ab c.txt", StorageUtil.sanitizeFileName("a/b\\?*: <c>|\".txt"));
        // The surrogate pair of the emoji is removed entirely.
        assertEquals("smile.png", StorageUtil.sanitizeFileName("smile\ud83d\ude00.png"));
        assertNull(StorageUtil.sanitizeFileName(null));

        // 4096-byte blocks: a million of them overflow an int.
        ShadowStatFs.registerStats("/data", 1000000, 500000, 250000);
        StorageStats stats = StorageUtil.getStorageStats("/data");
        assertEquals(4096000000L, stats.totalBytes);
        assertEquals(1024000000L, stats.availableBytes);
        // A path with no registered stats yields zeros rather than an exception.
        StorageStats missing = StorageUtil.getStorageStats("/no/such/folder");
        assertEquals(0, missing.totalBytes);
        assertEquals(0, missing.availableBytes);
    }

    @Test
    public void cpuCountIsCachedAndPositive() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter());
        int count = CpuUtil.getCpuCount();
        // The expected count is the number of sysfs entries the filter accepts, or 1 when there
        // are none, as on a host without that folder.
        assertEquals(cpus == null || cpus.length == 0 ? 1 : cpus.length, count);
        assertEquals(count, CpuUtil.getCpuCount());
        // Names that only start with cpu, such as cpufreq, are not counted, while cpu followed by
        // digits is.
        assertFalse(new CpuFileFilter().accept(new File("cpufreq")));
        assertTrue(new CpuFileFilter().accept(new File("cpu12")));
    }

    @Test
    public void extensionsAndTypes() {
        assertEquals("zip", FileUtils.getExtension("a.b.zip"));
        // The dot in the folder name does not count, because only the last path segment is looked
        // at.
        assertEquals("", FileUtils.getExtension("folder.d/readme"));
        // The query and fragment are cut off even though they contain dots.
        assertEquals("apk", FileUtils.getFileExtension("http://h.com/dl/app.apk?x=1.2#top"));
        assertEquals("", FileUtils.getFileExtension("http://h.com/page"));
        assertEquals("application/vnd.android.package-archive", FileUtils.getMimeType("apk"));
        assertEquals("application/octet-stream", FileUtils.getFileType("nosuchext"));

        assertTrue(StringUtils.hasExtension("html", "html"));
        assertTrue(StringUtils.hasExtension("index.xhtml", "xhtml"));
        // The file's extension must match as a whole, so xhtml does not end in html here, and the
        // match is case-sensitive.
        assertFalse(StringUtils.hasExtension("index.xhtml", "html"));
        assertFalse(StringUtils.hasExtension("page.JSP", "jsp"));
        assertTrue(StringUtils.isValidUrl("https://example.com/a.zip"));
        assertFalse(StringUtils.isValidUrl("example.com"));
        // Only http and https schemes pass; a bare host or ftp fails.
        assertFalse(StringUtils.isValidUrl("ftp://example.com/a"));
        assertFalse(StringUtils.isValidUrl(null));
    }

    @Test
    public void backgroundWorkHandsOverToMainThread() throws Exception {
        final List<String> order = new ArrayList<>();
        final Thread[] threads = new Thread[2];
        final CountDownLatch worked = new CountDownLatch(1);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                threads[0] = Thread.currentThread();
                order.add("background");
                worked.countDown();
            }
        }, new Runnable() {
            @Override
            public void run() {
                threads[1] = Thread.currentThread();
                order.add("main");
            }
        });
        assertTrue(worked.await(20, TimeUnit.SECONDS));
        // Idles the main looper for up to about a second until the main-thread runnable has added
        // its entry.
        for (int i = 0; i < 100 && order.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("background", "main"), order);
        // The first runnable ran off the main thread, and the second ran on it.
        assertNotEquals(Looper.getMainLooper().getThread(), threads[0]);
        assertEquals(Looper.getMainLooper().getThread(), threads[1]);
    }
}
