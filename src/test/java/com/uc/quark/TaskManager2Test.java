/*
 * Tests TaskManager2's task store and SizeFormatter under Robolectric. Each test initializes the
 * manager on a downloads folder in the app's files dir and gives it a new TaskStore. Tasks are
 * created through create with a per-name User-Agent header. The tests check renaming, reuse of a
 * task with the same URL and path, removal with and without files, reading stored tasks back after
 * a restart, and byte-size formatting.
 */
package com.uc.quark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uc.quark.data.TaskStore;
import com.uc.quark.filedownloader.contentprovider.ProgressCounter;
import com.uc.quark.filedownloader.util.DownloadUtils;
import com.uc.quark.util.SizeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskManager2Test {
    private File folder;
    private TaskManager2 manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        folder = new File(app.getFilesDir(), "downloads");
        TaskManager2.init(app, folder.getPath(), null);
        manager = TaskManager2.getInstance();
        // The store of an earlier test's app is gone with it.
        manager.taskStore = new TaskStore();
    }

    private DownloadItem create(String url, String name, boolean autoRename) {
        TaskInfo info = new TaskInfo();
        info.url = url;
        info.name = name;
        info.path = new File(folder, name).getPath();
        info.autoRename = autoRename;
        // A header that differs per name lets the read-back test tell which stored task it got.
        info.headers.put("User-Agent", "ua " + name);
        return manager.createTask(new TaskRequest(info));
    }

    @Test
    public void takenNamesGetNumberedAndSameUrlAndPathGiveTheSameTask() {
        assertEquals("a.txt", create("http://127.0.0.1/a", "a.txt", true).getFilename());
        DownloadItem second = create("http://127.0.0.1/a", "a.txt", true);
        // With autoRename a taken name gets a number before the extension, and the path follows:
        // a.txt, a(1).txt, a(2).txt.
        assertEquals("a(1).txt", second.getFilename());
        assertEquals(new File(folder, "a(1).txt").getPath(), second.getPath());
        assertEquals("a(2).txt", create("http://127.0.0.1/a", "a.txt", true).getFilename());

        DownloadItem same = create("http://127.0.0.1/b", "b.bin", false);
        // Without autoRename, the same URL and path return the same task instance, so only 4 tasks
        // exist: three a.txt and one b.bin.
        assertSame(same, create("http://127.0.0.1/b", "b.bin", false));
        assertEquals(4, manager.getTasksSnapshot().size());
    }

    @Test
    public void removeKeepsOrDeletesTheFiles() throws Exception {
        DownloadItem kept = create("http://127.0.0.1/k", "k.bin", false);
        DownloadItem deleted = create("http://127.0.0.1/d", "d.bin", false);
        folder.mkdirs();
        File keptFile = new File(kept.getPath());
        File deletedFile = new File(deleted.getPath());
        File deletedTemp = new File(DownloadUtils.getTempPath(deleted.getPath()));
        assertTrue(keptFile.createNewFile() && deletedFile.createNewFile() && deletedTemp.createNewFile());

        // remove with false drops the task but leaves its file on disk. item.delete removes the
        // file and its temp file as well.
        manager.remove(kept.getId(), false);
        deleted.delete();

        assertTrue(keptFile.exists());
        assertFalse(deletedFile.exists() || deletedTemp.exists());
        assertTrue(manager.getTasksSnapshot().isEmpty());
        // Both removals clear the in-memory list and the stored table.
        assertTrue(manager.taskStore.dao.queryAll().isEmpty());
    }

    @Test
    public void storedTasksAreReadBackAndCountedByState() {
        DownloadItem done = create("http://127.0.0.1/1", "1.bin", false);
        create("http://127.0.0.1/2", "2.bin", false);
        create("http://127.0.0.1/3", "3.bin", false);
        // Saves status -3 with 10 of 10 bytes for the first task only.
        ProgressCounter.save(done.getId(), -3, 10, 10);

        // A restart: a new store reads the table again.
        manager.taskStore = new TaskStore();
        List<DownloadItem> tasks = manager.getTasksSnapshot();
        assertEquals(3, tasks.size());
        assertEquals("http://127.0.0.1/1", tasks.get(0).getUrl());
        assertEquals(done.getPath(), tasks.get(0).getPath());
        assertEquals(-3, tasks.get(0).getStatus());
        assertEquals(10, tasks.get(0).getTotalBytes());
        assertEquals("ua 1.bin", tasks.get(0).getHeaders().get("User-Agent"));
        // Index 1 counts the two tasks never given a status, and index 0 the one saved as -3. The
        // -3 task is not a waiting task.
        assertEquals(2, manager.countTasksByState()[1]);
        assertEquals(1, manager.countTasksByState()[0]);
        assertNull(manager.taskStore.getWaitingTask(done.getId()));
    }

    @Test
    public void sizesAreFormattedInUnits() {
        assertEquals("512B", SizeFormatter.format(512));
        assertEquals("1.5KB", SizeFormatter.format(1536));
        assertEquals("1.5MB", SizeFormatter.format(1572864));
        // 2L << 30 bytes is exactly 2 GB, and a whole value prints without a decimal. A negative
        // size prints as "0B".
        assertEquals("2GB", SizeFormatter.format(2L << 30));
        assertEquals("0B", SizeFormatter.format(-1));
    }
}
