package com.rensarix.vanda.feature.task;

import com.rensarix.vanda.Preferences;
import com.uc.quark.DownloadItem;
import com.uc.quark.TaskInfo;
import com.uc.quark.TaskManager2;
import com.uc.quark.TaskRequest;
import com.ucweb.common.util.text.StringUtils;

import java.io.File;

/**
 * Turns the new-download dialog's answers into a download task.
 */
public final class TaskSettings {

    /**
     * Saves url as name in folder (the download folder when empty), inside subFolder when given,
     * and starts it. A page's download passes the user agent and cookies it was made with.
     */
    public static void addTask(final String url, final String name, final String type, final int connections,
                               final String subFolder, final String folder, final String userAgent, final String cookie) {
        final TaskInfo info = new TaskInfo();
        info.url = url;
        info.name = name;
        info.mimeType = type;
        info.connectionCount = connections;
        // A taken name gets a "(n)" suffix; see TaskInfo.autoRename.
        info.autoRename = true;
        // Example: folder /d, subFolder a and name x.bin give the path /d/a/x.bin.
        final File dir = new File(StringUtils.isEmpty(folder) ? TaskManager2.getDownloadPath() : folder, subFolder);
        info.path = new File(dir, name).getPath();
        if (StringUtils.isNotEmpty(userAgent)) {
            info.headers.put("User-Agent", userAgent);
        }
        if (StringUtils.isNotEmpty(cookie)) {
            info.headers.put("Cookie", cookie);
        }
        // Saved before createTask runs, so getSavePath returns this subfolder even if creating the
        // task fails.
        Preferences.putString("task_save_path", subFolder);
        final DownloadItem task = TaskManager2.getInstance().createTask(new TaskRequest(info));
        // The fourth argument is the progress callback interval, as in the adapter's resume call:
        // here 500 ms.
        TaskManager2.getInstance().updateTask(task.getId(), false, null, 500);
    }

    /** The subfolder the last task was saved in. */
    public static String getSavePath() {
        return Preferences.getString("task_save_path", "");
    }
}
