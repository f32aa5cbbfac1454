/*
 * Runs the download stack end to end against a local MockWebServer that serves a fixed 200 KB
 * random body, either whole as a chunked body or as the slice a Range header asks for, or answers
 * 500. The fields ranges, throttle, failures and interval steer the dispatcher and the started
 * task. A test sets them, calls start, and then calls await until the listener's event list shows
 * a status for the task. It then checks the written file, the requests' Range headers and the
 * order of statuses. setUp must run first: it initialises TaskManager2 on a downloads folder, sets
 * the chunk size, adds the listener and registers the bound service.
 */
package com.uc.quark.filedownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.uc.quark.DownloadItem;
import com.uc.quark.DownloadManager;
import com.uc.quark.TaskInfo;
import com.uc.quark.TaskManager2;
import com.uc.quark.TaskRequest;
import com.uc.quark.data.TaskStore;
import com.uc.quark.filedownloader.contentprovider.ProgressCounter;
import com.uc.quark.filedownloader.services.DownloadService;
import com.uc.quark.filedownloader.util.DownloadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * 204800 bytes. At 16 KB chunks that is 12.5 chunks, which is why the last range in the first
     * test is shorter than the others.
     */
    private final byte[] body = new byte[200 * 1024];
    /** Each event as {task id, status, total bytes}. */
    private final List<int[]> events = new ArrayList<>();
    /**
     * Keeps only the id, the status and the total, cast to int, which 204800 fits; bytes so far
     * and speed are dropped.
     */
    private final DownloadManager.Listener listener = (item, status, soFar, total, speed) -> events.add(new int[]{item.getId(), status, (int) total});
    private File folder;
    /**
     * The dispatcher reads these fields on the server's thread at each request, so a test sets
     * them before start or between requests. When false, the server ignores Range and sends a
     * chunked body.
     */
    private boolean ranges = true;
    /**
     * Bytes per 10 ms that the server lets through; 0 sends at full speed.
     */
    private int throttle;
    /**
     * How many of the next requests get a 500 before any body is served.
     */
    private int failures;
    /**
     * Progress interval that start passes to updateTask.
     */
    private int interval;
    /**
     * The dispatcher writes to this list on server threads while the test thread reads it, hence a
     * copy-on-write list.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // With a fixed seed, every run serves the same body, so a wrong offset shows up as a byte
        // mismatch.
        new Random(7).nextBytes(body);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // Failures are answered before Range is looked at, so a failing request gets no
                // body whatever it asked for.
                if (failures > 0) {
                    failures--;
                    return new MockResponse().setResponseCode(500);
                }
                String range = request.getHeader("Range");
                MockResponse response = new MockResponse();
                // Without ranges, the body goes out in 4096-byte chunks with status 200 and no
                // Content-Length, so the client cannot learn the size up front.
                if (!ranges || range == null) {
                    response.setChunkedBody(new Buffer().write(body), 4096);
                } else {
                    // substring(6) drops "bytes=". The -1 limit keeps the trailing empty part, so
                    // "bytes=0-" gives {"0", ""} and end becomes 204799.
                    String[] bounds = range.substring(6).split("-", -1);
                    int start = Integer.parseInt(bounds[0]);
                    int end = bounds[1].isEmpty() ? body.length - 1 : Integer.parseInt(bounds[1]);
                    // A 206 with Content-Range and exactly end - start + 1 bytes; for
                    // bytes=81920-163839 that is 81920 bytes taken from offset 81920.
                    response.setResponseCode(206).setHeader("Content-Range", "bytes " + start + "-" + end + "/" + body.length)
                            .setBody(new Buffer().write(body, start, end - start + 1));
                }
                // At 4096 bytes per 10 ms, the 204800 bytes take about 50 × 10 = 500 ms.
                return throttle > 0 ? response.throttleBody(throttle, 10, TimeUnit.MILLISECONDS) : response;
            }
        });
        // Port 0 lets the system pick a free port; server.url in start builds URLs on it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        Application app = RuntimeEnvironment.getApplication();
        folder = new File(app.getFilesDir(), "downloads");
        TaskManager2.init(app, folder.getPath(), null);
        // Each test gets a new TaskStore instance on the shared TaskManager2.
        TaskManager2.getInstance().taskStore = new TaskStore();
        // 16 KB chunks: the first test's expected range bounds are whole multiples of 16384, for
        // example 81920 = 5 × 16384.
        ProgressCounter.setChunkSize(16);
        DownloadManager.getInstance().addListener(listener);
        // The host's part of binding: Robolectric never creates services itself.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Any later bindService for DownloadService gets this binder, so the client side reaches
        // this one service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
    }

    @After
    public void tearDown() throws Exception {
        ServiceProxy.getInstance().pauseAllTasks();
        Downloader.unbindService();
        // DownloadManager's singleton outlives the test, so without clearing, this test's listener
        // would keep filling an old events list.
        DownloadManager.getInstance().listeners.clear();
        server.shutdown();
    }

    /**
     * Creates the task with a URL on the mock server, a file under folder and one custom header.
     * It then calls updateTask with the current interval, which the tests rely on to start the
     * download; pauseAndResume uses the same call to resume.
     */
    private DownloadItem start(String name) {
        TaskInfo info = new TaskInfo();
        info.url = server.url("/" + name).toString();
        info.name = name;
        info.path = new File(folder, name).getPath();
        info.headers.put("X-Task", name);
        DownloadItem item = TaskManager2.getInstance().createTask(new TaskRequest(info));
        TaskManager2.getInstance().updateTask(item.getId(), false, null, interval);
        return item;
    }

    /**
     * Polls every 5 ms for up to 20 s. Each round idles the main looper so work posted to it runs
     * while the test thread waits, and the loop fails with "timed out" once the deadline passes.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Statuses of one task in the order the listener saw them; events of other tasks are skipped.
     */
    private List<Integer> statuses(DownloadItem item) {
        List<Integer> list = new ArrayList<>();
        for (int[] event : events) {
            if (event[0] == item.getId()) {
                list.add(event[1]);
            }
        }
        return list;
    }

    private boolean has(DownloadItem item, int status) {
        return statuses(item).contains(status);
    }

    /**
     * Range headers of the requests from index from onward, with null for a request that sent
     * none.
     */
    private List<String> ranges(int from) {
        List<String> list = new ArrayList<>();
        for (RecordedRequest request : requests.subList(from, requests.size())) {
            list.add(request.getHeader("Range"));
        }
        return list;
    }

    @Test
    public void wholeFileOverSeveralConnectionsInStatusOrder() throws Exception {
        DownloadItem item = start("whole.bin");
        await(() -> has(item, -3));

        assertArrayEquals(body, Files.readAllBytes(new File(item.getPath()).toPath()));
        // The temp path from DownloadUtils.getTempPath no longer exists once the download ends.
        assertFalse(new File(DownloadUtils.getTempPath(item.getPath())).exists());
        // 200 kb over 3 connections in whole 16 kb chunks: 0-81919, 81920-163839, 163840-end.
        List<String> ranges = ranges(0);
        // The task's own header is sent, a header without value (no referer) is not.
        assertEquals("whole.bin", requests.get(0).getHeader("X-Task"));
        assertNull(requests.get(0).getHeader("Referer"));
        // Uses containsAll rather than an ordered comparison, since the connections' requests may
        // reach the server in any order. The first range is open-ended.
        assertTrue(ranges.toString(), ranges.containsAll(List.of("bytes=0-", "bytes=81920-163839", "bytes=163840-204799")));
        List<Integer> statuses = statuses(item);
        // Required order: 1 comes first, 2 comes before 3, 3 comes before -3, and -3 is the very
        // last event.
        assertTrue(statuses.toString(), statuses.get(0) == 1 && statuses.indexOf(2) > 0 && statuses.indexOf(2) < statuses.indexOf(3)
                && statuses.indexOf(3) < statuses.indexOf(-3) && statuses.indexOf(-3) == statuses.size() - 1);
        assertEquals(body.length, item.getSoFarBytes());
        assertEquals(-3, item.getStatus());
    }

    @Test
    public void serverWithoutRangesGivesOneConnectionAndProgressKeepsItsInterval() throws Exception {
        // One connection, throttled to about 500 ms in all, with progress asked for every 100 ms.
        ranges = false;
        throttle = 4096;
        interval = 100;
        long begin = System.nanoTime();
        DownloadItem item = start("plain.bin");
        await(() -> has(item, -3));

        assertArrayEquals(body, Files.readAllBytes(new File(item.getPath()).toPath()));
        // A server that ignores Range leaves a single request.
        assertEquals(1, server.getRequestCount());
        long progress = statuses(item).stream().filter(status -> status == 3).count();
        // Elapsed nanoseconds divided by 100000000 give whole tenths of a second. After 520 ms, at
        // most 5 + 1 = 6 progress events with status 3 may have come.
        assertTrue(progress + " in " + (System.nanoTime() - begin) / 1000000 + " ms",
                progress > 0 && progress <= (System.nanoTime() - begin) / 100000000 + 1);
    }

    /** Pauses once some bytes are in, then starts again; returns the ranges asked after the pause. */
    private List<String> pauseAndResume(DownloadItem item) throws Exception {
        // Waits until more than 8 KB are in, so the pause lands mid-download with a saved offset
        // above zero.
        await(() -> item.getSoFarBytes() > 8 * 1024);
        // The running download shows in the status bar until it pauses.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(item.getFilename(), shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // Pauses through the task's origin in TaskList rather than through TaskManager2.
        TaskList.getInstance().get(item.getId()).getOrigin().pause();
        await(() -> has(item, -2));
        assertEquals(0, shadowOf(notifications).size());
        // ProgressCounter keeps the offset reached; 0 < saved < 204800 shows a partial download.
        long saved = ProgressCounter.getSoFarBytes(item.getId());
        assertTrue(saved > 0 && saved < body.length);
        // Requests before this index belong to the first run, so ranges(mark) returns only the
        // resumed ones.
        int mark = requests.size();
        // The rest of the body is served at full speed.
        throttle = 0;
        // The same call that start uses, here with interval 0, restarts the paused task.
        TaskManager2.getInstance().updateTask(item.getId(), false, null, 0);
        await(() -> has(item, -3));
        assertArrayEquals(body, Files.readAllBytes(new File(item.getPath()).toPath()));
        return ranges(mark);
    }

    @Test
    public void resumeContinuesFromTheSavedOffsets() throws Exception {
        // 1 KB per 10 ms, about 100 KB/s, so the first run is still going when more than 8 KB are
        // in.
        throttle = 1024;
        DownloadItem item = start("resumed.bin");
        List<String> after = pauseAndResume(item);
        // One request per connection after resuming.
        assertEquals(3, after.size());
        // Neither of the first two connections asks again from its own start, so each goes on from
        // its saved offset; the third range is not checked.
        assertFalse(after.toString(), after.contains("bytes=0-") || after.contains("bytes=81920-163839"));
        // From its first event on, the resumed task reports the real total.
        List<int[]> own = events.stream().filter(event -> event[0] == item.getId()).collect(Collectors.toList());
        // Events after the last -2 belong to the resumed run, and each must carry the full 204800
        // as its total.
        for (int[] event : own.subList(statuses(item).lastIndexOf(-2) + 1, own.size())) {
            assertEquals(body.length, event[2]);
        }
    }

    @Test
    public void resumeOffStartsFromZero() throws Exception {
        // A static setting on ProgressCounter; with it off, the restart must ask for bytes=0-
        // again.
        ProgressCounter.setResumeEnabled(false);
        throttle = 1024;
        List<String> after = pauseAndResume(start("again.bin"));
        assertTrue(after.toString(), after.contains("bytes=0-"));
    }

    @Test
    public void retriesThenFailsWithTheReason() throws Exception {
        // More failures than the client will try, so every request gets a 500.
        failures = 100;
        DownloadItem item = start("broken.bin");
        await(() -> has(item, -1));

        // The first try and the 5 retries the drawer shows when none is stored, each announced with status 5.
        assertEquals(6, server.getRequestCount());
        assertEquals(5, statuses(item).stream().filter(status -> status == 5).count());
        // The stored error message carries the HTTP code.
        assertTrue(item.getErrorMessage(), item.getErrorMessage().contains("500"));
        assertEquals(-1, item.getStatus());
    }

    @Test
    public void fileThatCannotBeFinishedFails() throws Exception {
        // Unknown length and slow delivery keep the single connection running while the files are
        // deleted.
        ranges = false;
        throttle = 4096;
        DownloadItem item = start("lost.bin");
        await(() -> item.getSoFarBytes() > 8 * 1024);
        // The folder goes while the download runs, so the file of unknown length cannot be cut to size.
        assertTrue(new File(DownloadUtils.getTempPath(item.getPath())).delete() && folder.delete());
        await(() -> has(item, -1));
        // The task reports -1 and never -3.
        assertFalse(has(item, -3));
    }

    @Test
    public void atMostMaxTasksRunAtOnce() throws Exception {
        // A static limit of one running task. At 16 KB per 10 ms, each download takes about 125
        // ms, and the second start comes while the first is running.
        ProgressCounter.setMaxTaskCount(1);
        throttle = 16 * 1024;
        DownloadItem first = start("first.bin");
        DownloadItem second = start("second.bin");
        await(() -> has(first, -3) && has(second, -3));

        // Counts status 6 as a task starting to run and -3 as one ending, over both tasks' events
        // in arrival order; the count must never go above 1.
        int running = 0;
        for (int[] event : events) {
            if (event[0] != first.getId() && event[0] != second.getId()) {
                continue;
            }
            if (event[1] == 6) {
                running++;
            } else if (event[1] == -3) {
                running--;
            }
            assertTrue(running <= 1);
        }
        // The second task still got status 1.
        assertTrue(has(second, 1));
    }
}
