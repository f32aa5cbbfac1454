/*
 * Downloads one URL into a temp file beside the target path, using several ranged connections when
 * the server allows it. run wraps download in a retry loop and then posts the task to the IO
 * worker, whose flush closes the mapped outputs and saves the offsets. download either restores
 * saved segment offsets or learns the length and range support from a first request. It then
 * splits the file and runs every segment but the first on the dispatcher's executor, and the first
 * on the calling thread. Workers share the segment arrays and progress counters under the task's
 * own lock, and each live Call sits in calls so a pause or the first failure can cancel them all.
 */
package com.uc.quark.filedownloader.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc.quark.filedownloader.DownloadRequest;
import com.uc.quark.filedownloader.Downloader;
import com.uc.quark.filedownloader.config.DownloaderConfig;
import com.uc.quark.filedownloader.contentprovider.ProgressCounter;
import com.uc.quark.filedownloader.services.TaskDispatcher;
import com.uc.quark.filedownloader.services.io.IoWorkerHolder;
import com.uc.quark.filedownloader.services.io.MappedFileOutputStream;
import com.uc.quark.filedownloader.util.DownloadUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One download in the service. When the server gives the length and accepts ranges, the file is
 * split over the connections in whole chunks, each connection writing its range {start, current,
 * end} into the temp file through mapped chunks; otherwise one connection reads it all. Failed
 * tries are retried (status 5) up to the retry times. When the run ends the IO thread flushes
 * the file and the dispatcher ends the task.
 */
public final class DownloadTask implements Runnable {
    private final TaskDispatcher dispatcher;
    private final OkHttpClient client;
    private final int id;
    private final String url;
    public final String path;
    private final Map<String, String> headers;
    private final int connections;
    /**
     * Bytes: the configured value times 1024. It is both the mapping window size in fetch and the
     * unit that split rounds each connection's share up to.
     */
    private final long chunkSize;
    private final int retryTimes;
    private final int minInterval;
    private final int progressTimes;
    private final boolean wifiRequired;
    public final int priority;
    public volatile byte status;
    /** Continue from the saved offsets. */
    public boolean resume;
    public volatile boolean cleared;
    private volatile boolean paused;
    private volatile boolean complete;
    private volatile String error;
    /**
     * Each entry is {start, current, end} with an inclusive end, and a range is done once current
     * passes end. The arrays are changed in place under this task's lock, so encode can read them
     * while holding it.
     */
    private volatile long[][] segments;
    private volatile boolean acceptRanges;
    /**
     * Bytes written across all ranges of this attempt: current minus start, summed. Guarded by
     * this task's lock.
     */
    private long soFar;
    /**
     * -1 while the length is unknown.
     */
    private volatile long total = -1;
    private long speed;
    /**
     * Set by the first successful response of an attempt, so the connect event goes out once per
     * try.
     */
    private boolean connected;
    private long lastEmitTime;
    private long lastEmitBytes;
    /**
     * Every call opened in the current attempt, guarded by its own monitor, which pause shares.
     */
    private final ArrayList<Call> calls = new ArrayList<>();
    /**
     * Mapped outputs left open after fetch returns; flush closes them on the IO thread.
     */
    private final ArrayList<MappedFileOutputStream> outputs = new ArrayList<>();

    public DownloadTask(TaskDispatcher dispatcher, DownloadRequest request) {
        this.dispatcher = dispatcher;
        DownloaderConfig config = request.getConfig();
        client = Downloader.getClient().newBuilder().readTimeout(config.readTimeout, TimeUnit.MILLISECONDS).build();
        id = request.getId();
        url = request.getUrl();
        path = request.getPath();
        headers = request.getHeaders();
        // A per-task connection count saved for this id wins over the config when it is positive.
        int own = ProgressCounter.getTaskConnectionCount(id);
        connections = own > 0 ? own : config.connectionCount;
        // The long literal keeps the product from overflowing int; for example, 512 gives 524,288
        // bytes.
        chunkSize = config.chunkSize * 1024L;
        retryTimes = request.getAutoRetryTimes();
        minInterval = request.getCallbackProgressMinInterval();
        progressTimes = request.getCallbackProgressTimes();
        wifiRequired = request.isWifiRequired();
        priority = request.getPriority();
    }

    @Override
    public void run() {
        dispatcher.emit(this, 6);
        if (wifiRequired && !isOnWifi()) {
            error = "Wi-Fi required";
        } else {
            // tries counts failed attempts, so a retryTimes of 2 allows three calls of download. A
            // pause stops the loop before the next try.
            for (int tries = 0; !paused; tries++) {
                try {
                    download();
                    // A pause that lands just as download returns still leaves the task
                    // incomplete.
                    complete = !paused;
                    break;
                } catch (Exception e) {
                    // Pause cancels the calls, so the exception that follows ends the run without
                    // an error.
                    if (paused) {
                        break;
                    }
                    if (tries >= retryTimes) {
                        error = String.valueOf(e.getMessage() != null ? e.getMessage() : e);
                        break;
                    }
                    // Segments survive a retry when ranges are accepted, so the next try continues
                    // from the current offsets.
                    dispatcher.emit(this, 5);
                }
            }
        }
        // Reached on every path: error, pause or completion.
        IoWorkerHolder.getInstance().handler.obtainMessage(1, this).sendToTarget();
    }

    private boolean isOnWifi() {
        NetworkInfo info = ((ConnectivityManager) dispatcher.service.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void download() throws Exception {
        File temp = new File(DownloadUtils.getTempPath(path));
        synchronized (calls) {
            calls.clear();
        }
        // Reset so that check emits the connect event again for this try.
        connected = false;
        // Saved offsets are read only on the first try of a resumed task whose temp file still
        // exists. decode gives null when nothing was saved, which falls through to a fresh first
        // request.
        if (segments == null && resume && temp.exists()) {
            segments = decode(ProgressCounter.getSegments(id));
            if (segments != null) {
                acceptRanges = true;
                total = ProgressCounter.getTotalBytes(id);
            }
        }
        Response first = null;
        if (segments == null) {
            // open(0, -1) sends "bytes=0-". That asks for the whole file, and a 206 reply reveals
            // that ranges are supported.
            first = open(0, -1);
            check(first);
            acceptRanges = first.code() == HttpURLConnection.HTTP_PARTIAL;
            String range = first.header("Content-Range");
            // With "Content-Range: bytes 0-999/1000", total is 1000. A "*" length or a 200 reply
            // falls back to the body's content length, which is -1 when unknown.
            total = acceptRanges && range != null && !range.endsWith("*")
                    ? Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim()) : first.body().contentLength();
            segments = split();
        }
        // soFar is rebuilt from the offsets. It is 0 after a fresh split; for restored ranges
        // {0,300,499},{500,500,999} it is 300.
        synchronized (this) {
            soFar = 0;
            for (long[] segment : segments) {
                soFar += segment[1] - segment[0];
            }
        }
        try (RandomAccessFile file = new RandomAccessFile(temp, "rw")) {
            // The file is sized to the known length up front, so every mapped window lies inside
            // it. An unknown length leaves the file as it is.
            if (total >= 0 && file.length() != total) {
                file.setLength(total);
            }
        }
        ArrayList<Future<?>> futures = new ArrayList<>();
        // Only unfinished ranges after the first go to the executor, and each opens its own ranged
        // request.
        for (int i = 1; i < segments.length; i++) {
            final long[] segment = segments[i];
            if (segment[1] <= segment[2]) {
                futures.add(dispatcher.executor.submit(() -> {
                    fetch(temp, segment, null);
                    return null;
                }));
            }
        }
        Exception failure = null;
        try {
            // The first range runs here and reuses the first response when there is one, since
            // that response already streams from byte 0. fetch stops reading at the range end.
            if (first != null || segments[0][1] <= segments[0][2]) {
                fetch(temp, segments[0], first);
            }
        } catch (Exception e) {
            failure = e;
            cancelCalls();
        }
        // Every future is awaited, even after a failure, so no worker is still writing when
        // download returns. Only the first failure is kept, and it cancels the remaining calls.
        for (Future<?> future : futures) {
            try {
                future.get();
            } catch (ExecutionException e) {
                if (failure == null) {
                    failure = (Exception) e.getCause();
                    cancelCalls();
                }
            }
        }
        if (failure != null) {
            // Offsets mean nothing without range support, so the next try starts over with a new
            // first request.
            if (!acceptRanges) {
                segments = null;
            }
            throw failure;
        }
    }

    /** One range when ranges are not accepted (its end unknown when the length is); else whole chunks per connection. */
    private long[][] split() {
        // A zero or unknown length is treated as no range support. An unknown length gives an end
        // of Long.MAX_VALUE - 1, so fetch reads until the stream ends; a zero length gives an end
        // of -1, a range that is already done.
        if (!acceptRanges || total <= 0) {
            acceptRanges = false;
            return new long[][]{{0, 0, total >= 0 ? total - 1 : Long.MAX_VALUE - 1}};
        }
        // Each share is ceil(total / connections), rounded up to whole chunks. With total
        // 10,000,000, 3 connections and 1,048,576-byte chunks, the share is 4,194,304, and the
        // ranges end at 4,194,303, 8,388,607 and 9,999,999.
        long part = ((total + connections - 1) / connections + chunkSize - 1) / chunkSize * chunkSize;
        // Rounding can leave fewer ranges than connections: 1,000,000 bytes over 3 connections
        // with 1 MiB chunks gives one range.
        int count = (int) ((total + part - 1) / part);
        long[][] result = new long[count][];
        for (int i = 0; i < count; i++) {
            result[i] = new long[]{i * part, i * part, Math.min(total, (i + 1) * part) - 1};
        }
        return result;
    }

    private Response open(long start, long end) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // Set after the request headers, so it replaces any Range header among them. A negative
        // end leaves the range open.
        builder.header("Range", "bytes=" + start + "-" + (end >= 0 ? String.valueOf(end) : ""));
        Call call = client.newCall(builder.build());
        // Checking paused and adding the call under the same lock as cancelCalls means no call is
        // added after a pause, and any call added before it gets cancelled.
        synchronized (calls) {
            if (paused) {
                throw new IOException("Paused");
            }
            calls.add(call);
        }
        return call.execute();
    }

    private void check(Response response) throws IOException {
        // A non-2xx reply is closed, and its status code becomes the exception message, which is
        // the error text once retries run out.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException(String.valueOf(response.code()));
        }
        // Concurrent workers race here. Only the first successful response of a try sets the
        // progress baseline and emits the connect event.
        synchronized (this) {
            if (connected) {
                return;
            }
            connected = true;
            lastEmitTime = System.currentTimeMillis();
            lastEmitBytes = soFar;
        }
        dispatcher.emit(this, 2);
    }

    private void fetch(File temp, long[] segment, Response response) throws IOException {
        if (response == null) {
            response = open(segment[1], segment[2]);
            check(response);
            // A worker that gets a full 200 reply instead of a range clears acceptRanges. download
            // then drops the offsets, and the next try uses one connection from byte 0.
            if (response.code() != HttpURLConnection.HTTP_PARTIAL) {
                response.close();
                acceptRanges = false;
                throw new IOException("Range not accepted");
            }
        }
        // Each fetch has its own file handle. Once a window is mapped, the handle is left open
        // with the mapped output, which flush closes.
        RandomAccessFile file = new RandomAccessFile(temp, "rw");
        MappedFileOutputStream out = new MappedFileOutputStream(file.getChannel());
        boolean mapped = false;
        try {
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[8192];
            long chunkEnd = -1;
            while (segment[1] <= segment[2]) {
                // Maps the next window once current passes the last one, sized to one chunk or
                // what is left. A 2.5 MiB range with 1 MiB chunks maps 1, 1 and 0.5 MiB.
                if (segment[1] > chunkEnd) {
                    long size = Math.min(chunkSize, segment[2] + 1 - segment[1]);
                    out.map(FileChannel.MapMode.READ_WRITE, segment[1], size);
                    if (!mapped) {
                        mapped = true;
                        synchronized (outputs) {
                            outputs.add(out);
                        }
                    }
                    chunkEnd = segment[1] + size - 1;
                }
                // A read never crosses the window end, so each write fits inside the mapping.
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, chunkEnd + 1 - segment[1]));
                // End of stream is normal only for an unknown length; a short body of known length
                // fails this try.
                if (read < 0) {
                    if (total < 0) {
                        break;
                    }
                    throw new IOException("Unexpected end of stream");
                }
                out.write(buffer, 0, read);
                // Advanced under this task's lock because encode reads the same arrays from the IO
                // thread.
                synchronized (this) {
                    segment[1] += read;
                }
                progress(read);
            }
        } finally {
            response.close();
            if (!mapped) {
                file.close();
            }
        }
    }

    /** Progress goes out no more often than the interval, and at most the progress times over the whole file. */
    private void progress(int read) {
        synchronized (this) {
            soFar += read;
            long now = System.currentTimeMillis();
            // Either throttle skips the emit. Progress times of zero or less, or an unknown total,
            // turn off the byte step. With 100 MB and 100 progress times, an emit needs 1 MB more
            // than the last one.
            if (now - lastEmitTime < minInterval
                    || progressTimes > 0 && total > 0 && soFar - lastEmitBytes < total / progressTimes) {
                return;
            }
            // KB per second: 2,048,000 bytes over 1000 ms gives 2000. With no time elapsed, the
            // old speed is kept and the division is skipped.
            speed = now > lastEmitTime ? (soFar - lastEmitBytes) * 1000 / 1024 / (now - lastEmitTime) : speed;
            lastEmitTime = now;
            lastEmitBytes = soFar;
        }
        dispatcher.emit(this, 3);
    }

    public void pause() {
        // The flag is set before cancelling, so open refuses new calls and run reads the resulting
        // exception as a pause.
        paused = true;
        cancelCalls();
    }

    private void cancelCalls() {
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    /**
     * Runs on the IO thread: forces and closes the mapped chunks, cuts a file of unknown length
     * to what was read, and saves the range offsets for a later resume.
     */
    public void flush() throws IOException {
        synchronized (outputs) {
            for (MappedFileOutputStream out : outputs) {
                out.close();
            }
            outputs.clear();
        }
        // A finished download of unknown length takes its real length from the bytes read, and the
        // temp file is set to that length.
        if (complete && total < 0) {
            total = soFar;
            try (RandomAccessFile file = new RandomAccessFile(DownloadUtils.getTempPath(path), "rw")) {
                file.setLength(total);
            }
        }
        if (!cleared) {
            // Offsets are kept only for an unfinished download with range support. Otherwise null
            // is saved, so a later resume starts with a fresh first request.
            ProgressCounter.setSegments(id, acceptRanges && !complete ? encode(segments) : null);
        }
    }

    /**
     * Synchronized on the task, like fetch's offset updates, so each triple is read whole. For
     * example, {{0,300,499},{500,500,999}} becomes "0-300-499,500-500-999".
     */
    private synchronized String encode(long[][] ranges) {
        if (ranges == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (long[] range : ranges) {
            text.append(text.length() > 0 ? "," : "").append(range[0]).append('-').append(range[1]).append('-').append(range[2]);
        }
        return text.toString();
    }

    /**
     * Reverses encode; null or empty text gives null, so the caller makes a fresh request.
     */
    private static long[][] decode(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        String[] parts = text.split(",");
        long[][] ranges = new long[parts.length][3];
        for (int i = 0; i < parts.length; i++) {
            String[] numbers = parts[i].split("-");
            for (int j = 0; j < 3; j++) {
                ranges[i][j] = Long.parseLong(numbers[j]);
            }
        }
        return ranges;
    }

    public void restore(long soFarBytes, long totalBytes) {
        soFar = soFarBytes;
        total = totalBytes;
    }

    /** Keeps the reason; the task no longer counts as complete. */
    public void fail(String reason) {
        error = reason;
        complete = false;
    }

    public int getId() {
        return id;
    }

    public TaskDispatcher getDispatcher() {
        return dispatcher;
    }

    public synchronized long getSoFarBytes() {
        return soFar;
    }

    public long getTotalBytes() {
        return total;
    }

    public synchronized long getSpeed() {
        return speed;
    }

    public String getErrorMessage() {
        return error;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isPaused() {
        return paused;
    }
}
