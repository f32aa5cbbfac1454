package com.uc.quark;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.uc.quark.data.TaskRecord;
import com.uc.quark.data.TaskStore;
import com.uc.quark.filedownloader.DownloadSettings;
import com.uc.quark.filedownloader.Downloader;
import com.uc.quark.filedownloader.QueuedTask;
import com.uc.quark.filedownloader.ServiceConnectionListener;
import com.uc.quark.filedownloader.ServiceProxy;
import com.uc.quark.filedownloader.TaskList;
import com.uc.quark.filedownloader.contentprovider.ProgressCounter;
import com.uc.quark.filedownloader.util.DownloadUtils;
import com.uc.quark.util.FileExtensions;
import com.uc.quark.util.ProcessUtils;
import com.uc.quark.util.SizeFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The task manager, keeps the {@link DownloadItem}s in the {@link TaskStore} and hands them to the {@link Downloader}.
 */
public final class TaskManager2 {
    private static int maxRetries = 10;
    /**
     * Supplies the cookie and the user agent of the download requests.
     */
    public HeaderProvider headerProvider;
    public final Object lock = new Object();
    public boolean flushed = false;
    public TaskStore taskStore;
    ArrayList<PendingTask> pendingTasks = new ArrayList<PendingTask>();

    /**
     * Starts the pending tasks once the download service is connected.
     */
    private ServiceConnectionListener pendingCallback;
    Notification foregroundNotification;
    public boolean stopped = false;

    TaskManager2() {
        taskStore = new TaskStore();
    }

    public static TaskManager2 getInstance() {
        return TaskManager2Holder.INSTANCE;
    }

    public static void setDownloadPath(String path) {
        DownloadUtils.setDownloadPath(path);
    }

    /** The retries of the downloads started from now on. */
    public static void setMaxRetries(int times) {
        maxRetries = times;
    }

    public static String getDownloadPath() {
        return DownloadUtils.getDownloadPath();
    }

    /**
     * Registers the app context, download path and downloader now; the returned runnable does the rest
     * later. It reads the config and the process list, so the caller decides which thread runs it.
     */
    public static Runnable init(final Context context, String downloadPath, InitConfig config) {

        com.ucweb.common.util.AppContext.setContext(context);
        // set the download path
        DownloadUtils.setDownloadPath(downloadPath);
        // initialize the Downloader
        Downloader.setup(context, config);

        return new Runnable() {
            @Override
            public void run() {
                // Copies the current config into the download settings before anything can start a
                // request with it.
                DownloadSettings.getInstance().config = TaskManager.getInstance().getConfig();

                int pid = Process.myPid();
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                String processName = null;
                // The list can be null. Then processName stays null and the method returns without
                // binding.
                List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
                if (appProcessList != null) {
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcessList.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                        if (appProcess.pid == pid) {
                            processName = appProcess.processName;
                            break;
                        }
                    }
                }
                // Binds only when the ":filedownloader" process is already running and this
                // runnable runs in the main process, whose name equals the package name. In any
                // other process nothing is bound.
                if (ProcessUtils.isProcessRunning(context, context.getPackageName() + ":filedownloader")) {
                    // start download service.
                    if (TextUtils.isEmpty(processName)) {
                        return;
                    }
                    if (processName.equals(context.getPackageName())) {
                        // only from the main process
                        TaskManager2.startDownloadService();
                    }
                }

            }
        };
    }

    /**
     * Binds only when not yet connected, so calling it again while connected does nothing.
     */
    public static void startDownloadService() {
        if (!Downloader.isServiceConnected()) {
            Downloader.bindService();
        }
    }

    /**
     * Puts the download service in the foreground with the given notification.
     */
    public static void setForegroundNotification(Notification notification) {
        if (notification != null) {
            // Uses the fixed notification id 4627. A null notification is ignored.
            Downloader.startForeground(4627, notification);
        }
    }

    /**
     * Creates the task for {@code request}, or returns the existing task with the same id.
     * If the request asks for it, a name that is already taken gets a "(n)" suffix first.
     *
     * @param request the request.
     */
    public final DownloadItem createTask(TaskRequest request) {
        // Renaming, the id lookup and the insert share one lock, so two equal requests cannot both
        // add a task.
        synchronized (lock) {
            if (request.info.autoRename) {
                // The old name length is kept so that exactly the old name can be cut off the end
                // of the path later. This expects the path to end with the name.
                int oldNameLength = request.info.name.length();
                String taskName = request.info.name;
                int nameRetryCount = 1;
                String stem;
                String fileExt;

                // Loops until the name is free in the dao. Each round builds its new name from the
                // previous round's result, not from the original name.
                while (taskStore.dao.containsName(taskName)) {
                    stem = "";
                    fileExt = "";
                    if (!TextUtils.isEmpty(taskName)) {
                        int extStart = taskName.lastIndexOf(".");
                        if (extStart != -1) {
                            // Skips the dot so the extension is taken without it. For a trailing
                            // dot the index stays on the dot, so the extension is "." and is
                            // dropped unless FileExtensions accepts it.
                            if (extStart + 1 < taskName.length())
                                extStart++;
                            fileExt = taskName.substring(extStart, taskName.length());
                            if (!FileExtensions.isValid(fileExt))
                                fileExt = "";
                        }
                    }
                    final StringBuilder name = new StringBuilder();

                    // From the second retry on, the "(n)" added in the round before is cut off the
                    // stem before the new suffix. Example: "a.txt" becomes "a(1).txt", then "a(2).txt".
                    boolean needUseName = nameRetryCount >= 2;
                    int cut = String.valueOf(nameRetryCount - 1).length() + 2;
                    nameRetryCount++;
                    if (!TextUtils.isEmpty(taskName)) {
                        int startIndexOfLastDot = taskName.lastIndexOf(".");
                        // -1：无后缀；0：隐藏文件
                        if (-1 == startIndexOfLastDot || 0 == startIndexOfLastDot) {
                            // Names no longer than the cut are never shortened.
                            stem = taskName.substring(0, taskName.length() - (needUseName ? (taskName.length() > cut ? cut : 0) : 0));
                        } else {
                            stem = taskName.substring(0, startIndexOfLastDot - (needUseName ? (startIndexOfLastDot > cut ? cut : 0) : 0));
                        }
                    }
                    name.append(stem).append("(").append(nameRetryCount - 1).append(")");
                    if (!TextUtils.isEmpty(fileExt))
                        name.append(".").append(fileExt);
                    taskName = name.toString();
                }
                request.info.name = taskName;
                // The path is rebuilt with the new name, so the id below is computed from the
                // renamed path.
                request.info.path = request.info.path.substring(0, request.info.path.length() - oldNameLength) + request.info.name;
            }
            DownloadItem task;
            // The id depends only on the url and the path. A request with the same url and path
            // returns the task that is already active, and its own settings are ignored.
            final int id = DownloadUtils.generateId(request.info.url, request.info.path);
            if (!taskStore.hasActiveTask(id)) {
                task = new DefaultDownloadItem(id, request, System.currentTimeMillis());
                taskStore.addActiveTask(task);
            } else {
                task = taskStore.getActiveTask(id);
            }
            return task;
        }
    }

    public static int generateId(int id, String path) {
        return Downloader.getImpl().generateId(id, path);
    }

    /**
     * Get the so-far bytes of the task, what you can know the real-time downloading progress by this method.
     *
     * @return The so-far bytes of the task.
     * @see #getTotalBytes(int)
     */
    public static long getSoFarBytes(int id) {
        // Status -3 is answered from ProgressCounter alone, as is the not-connected case. When the
        // task is not in the local TaskList, the service is asked.
        if ((byte) ProgressCounter.getStatus(id) == -3)
            return ProgressCounter.getSoFarBytes(id);
        if (!Downloader.isServiceConnected())
            return ProgressCounter.getSoFarBytes(id);
        QueuedTask task = TaskList.getInstance().get(id);
        return task == null ? ServiceProxy.getInstance().getSoFarBytes(id) : task.getOrigin().getSoFarBytes();
    }

    /**
     * Get the total bytes of the task, what you can know the real-time downloading progress by this method.
     *
     * @return The total bytes of the task.
     * @see #getSoFarBytes(int)
     */
    public static long getTotalBytes(int id) {
        if ((byte) ProgressCounter.getStatus(id) == -3)
            return ProgressCounter.getTotalBytes(id);
        if (!Downloader.isServiceConnected())
            return ProgressCounter.getTotalBytes(id);
        QueuedTask task = TaskList.getInstance().get(id);
        return task == null ? ServiceProxy.getInstance().getTotalBytes(id) : task.getOrigin().getTotalBytes();
    }

    /**
     * @return The active tasks of the store.
     */
    protected final synchronized List<DownloadItem> getRunningTasks() {
        return taskStore.getActiveTasks();
    }

    /**
     * The snap shot of the current tasks.
     *
     * @return snap shot of the current tasks.
     */
    public final List<DownloadItem> getTasksSnapshot() {
        // Only the copy runs under the lock. The list is fetched before the lock is taken.
        final ArrayList<DownloadItem> cloneTasks = new ArrayList<>();
        final List<DownloadItem> allTasks = taskStore.getActiveTasks();
        synchronized (lock) {
            cloneTasks.addAll(allTasks);
        }
        return cloneTasks;
    }

    /**
     * The tasks are waiting for to start.
     *
     * @return Tasks are waiting for to start.
     */
    protected final synchronized List<DownloadItem> getWaitingTasks() {
        return taskStore.getWaitingTasks();
    }

    /**
     * Sets the tag and the callback interval of the task {@code id} and starts it.
     * When the service is not connected yet, the task waits until it is.
     *
     * @param id                                the task.
     * @param immediate                         passed to {@link DownloadItem#setImmediate(boolean)}.
     * @param update                            the tag of the task.
     * @param callbackProgressMinInterval       the minimal interval of the progress callbacks.
     */
    public final void updateTask(int id, boolean immediate,
                                 Object update, int callbackProgressMinInterval) {
        // When the id matches neither the active nor the waiting tasks, nothing happens. The tag
        // and interval are set before the id check.
        synchronized (lock) {
            DownloadItem item = taskStore.getActiveTask(id);
            if (item == null)
                item = taskStore.getWaitingTask(id);

            if (item != null) {
                item.setTag(update);
                item.callbackProgressMinInterval = callbackProgressMinInterval;
                if (item.getId() != id)
                    return;

                // While disconnected, tasks are queued. Only the first queued task binds the
                // service and installs a new listener, replacing the old one, so each connection
                // flushes the queue once.
                if (!Downloader.isServiceConnected()) {
                    flushed = false;
                    pendingTasks.add(new PendingTask(immediate, item));
                    if (pendingTasks.size() == 1) {
                        Downloader.bindService();

                        // 先清除第一次添加时的那个已经失效的回调，应该只有一个。
                        if (pendingCallback != null) {
                            Downloader.removeServiceConnectListener(pendingCallback);
                        }

                        pendingCallback = new ServiceConnectionListener() {

                            @Override
                            public final void onConnected() {
                                // Under the lock, so a task queued meanwhile is either flushed here or
                                // waits for the next connection.
                                synchronized (lock) {
                                    // The flushed flag guards against flushing the queue twice. It is
                                    // reset whenever a new task is queued.
                                    if (!flushed) {
                                        flushed = true;
                                        boolean hasForegroundTask = false;
                                        for (int i = 0; i < pendingTasks.size(); ++i) {
                                            final PendingTask pendingTask = pendingTasks.get(i);
                                            if (pendingTask != null) {
                                                // Only the first task that is not silent puts the
                                                // service in the foreground, with id 291, and only
                                                // when a notification was set.
                                                if (pendingTask.task != null && !pendingTask.task.isSilent()
                                                        && !hasForegroundTask) {
                                                    hasForegroundTask = true;
                                                    // set foreground
                                                    if (foregroundNotification != null) {
                                                        Downloader.startForeground(291,
                                                                foregroundNotification);
                                                    }
                                                }
                                                if (pendingTask.task != null) {
                                                    pendingTask.task.setImmediate(pendingTask.immediate);
                                                    startRequest(pendingTask.task);
                                                }
                                            }
                                        }

                                        // The queue is cleared only after every task has started. The
                                        // next disconnected update then binds again.
                                        pendingTasks.clear();

                                    }
                                }
                            }

                            @Override
                            public final void onDisconnected() {
                                Downloader.unbindService();
                            }
                        };
                        Downloader.addServiceConnectListener(pendingCallback);
                    }
                } else {
                    item.setImmediate(immediate);
                    startRequest(item);
                }
            }

        }

    }

    void startRequest(DownloadItem task) {
        if (task == null)
            return;

        String cookie = null;
        if (headerProvider != null)
            cookie = headerProvider.getCookie(task.getUrl());
        // When the url has no cookie, the referer's cookie is used, and only when a header
        // provider exists.
        if (TextUtils.isEmpty(cookie)) {
            // fall back to the cookie of the referer
            String referer = task.getReferer();
            if (!TextUtils.isEmpty(referer) && headerProvider != null)
                cookie = headerProvider.getCookie(referer);
        }
        Downloader.getImpl()
                .create(task.getUrl())
                .setPath(task.getPath())
                .prepare()
                .setTag(task)
                .setListener(task.getListener())
                .setCallbackProgressTimes(task.getCallbackProgressTimes())
                .setConfig(TaskManager.getInstance().getConfig())
                .addHeader("Cookie", cookie)
                .addHeader("User-Agent", headerProvider != null ? headerProvider.getUserAgent() : "")
                .addHeader("Referer", task.getReferer())

                .addHeader("Connection", "keep-alive")
                .addHeader("Accept", "image/gif, image/png, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*")
                .addHeaders(task.getHeaders())
                .addHeader("Accept-Encoding", "utf-8")
                .addHeader("Accept-Charset", "utf-8")
                .setAutoRetryTimes(maxRetries)
                .setCallbackProgressMinInterval(task.callbackProgressMinInterval)
                .setWifiRequired(task.isWifiRequired())
                .setSyncCallback(task.isSyncCallback())
                .setPriority(task.getPriority())
                .start();
    }

    /**
     * Whether the download service is connected.
     *
     * @return {@code true} is connected, otherwise {@code false}.
     * @see #isServiceRunning()
     */
    public static boolean isServiceConnected() {
        return Downloader.isServiceConnected();
    }

    /**
     * Cancel the task.
     *
     * @param id         id of the task.
     * @param deleteFile whether delete the local file and the breakpoint if it already
     *                   exists.
     */
    public final void remove(int id, boolean deleteFile) {
        // Removes the task from memory, the "task" table, the downloader and the service data, all
        // under the lock.
        synchronized (lock) {
            ProgressCounter.remove(id);
            DownloadItem item = taskStore.getActiveTask(id);
            if (item == null)
                item = taskStore.getWaitingTask(id);

            taskStore.ensureLoaded();
            int index = taskStore.indexOfActiveTask(id);
            if (index >= 0) {
                taskStore.activeTasks.remove(index);
            } else {
                DownloadItem waitingItem = taskStore.getWaitingTask(id);
                if (waitingItem != null) {
                    taskStore.waitingTasks.remove(waitingItem);
                }
            }
            taskStore.dao.database.delete("task", "id=" + id, null);
            Downloader.getImpl().clear(id);
            ServiceProxy.getInstance().clearTaskData(id);

            // Deletes both the target file and its temp path. This needs the item, so an id
            // unknown to memory deletes no files.
            if (deleteFile && item != null) {
                SizeFormatter.deleteFile(item.getPath());
                String tempPath = DownloadUtils.getTempPath(DownloadUtils.getTargetPath(item.getPath(), false, item.getFilename()));
                SizeFormatter.deleteFile(tempPath);
            }
            // Silent tasks change the task list without notifying the listener.
            if (item != null && !item.isSilent()) {
                TaskChangeNotifier notifier = TaskChangeNotifierHolder.get();
                if (notifier.listener != null) {
                    notifier.listener.onTasksChanged();
                }
            }
        }
    }

    /**
     * Whether the download service is running.
     *
     * @see #isServiceConnected()
     */
    public static boolean isServiceRunning() {
        return Downloader.isServiceRunning();
    }

    public static byte[] getServiceData() {
        return Downloader.getServiceData();
    }

    /**
     * @return the count of the stored tasks with status -3 and the count of the other stored tasks.
     */
    public final synchronized int[] countTasksByState() {
        int completed = 0, unfinished = 0;
        for (TaskRecord task : taskStore.dao.queryAll()) {
            if (ProgressCounter.getStatus(task.id) == -3)
                completed++;
            else
                unfinished++;
        }

        return new int[]{completed, unfinished};
    }

    /**
     * Determine whether the specified task is running.
     *
     * @param taskId id of the task.
     * @return {@code true} if the specified task is running; otherwise {@code false}.
     */
    public static boolean isFileDownloading(int taskId) {
        return Downloader.isServiceConnected() && ServiceProxy.getInstance().isDownloading(taskId);
    }

}
