/*
 * start reads the saved progress for the task's id from FileDownloader and queues download through
 * the engine. download connects, resumes with a Range request when the temp file holds the saved
 * bytes, writes the body, and records each stage through saveRecord. Every listener callback goes
 * through post to the main thread. The worker and the main thread share the volatile progress
 * fields, and pause only raises a flag that the worker checks.
 */
package com.lanlevan.download.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lanlevan.download.FileDownloader;
import com.lanlevan.download.core.model.FileDownloadStatus;
import com.lanlevan.download.util.FileDownloadUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个下载任务：把url写入 path 的临时文件，完成后改名为 path。
 * 由 FileDownloader.create(url) 创建，setPath/setListener 后 start()。
 */
public class BaseDownloadTask {

    /**
     * One main-thread Handler is shared by every task, and post delivers all callbacks through it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final String url;
    private String path;
    private int id;
    private final Map<Integer, Object> tags = new HashMap<>();
    /**
     * Progress callbacks are off when this is 0 or less; otherwise about totalBytes / this bytes
     * pass between two of them.
     */
    private int callbackProgressTimes = 100;
    private int minIntervalUpdateSpeed = 10;
    private FileDownloadListener listener;

    /**
     * Written both by the worker and by post on the main thread; INVALID_STATUS means not started
     * since creation or the last reuse.
     */
    private volatile byte status = FileDownloadStatus.INVALID_STATUS;
    private volatile long soFarBytes;
    private volatile long totalBytes;
    private volatile int speed;
    /**
     * Checked before connecting and between reads; start clears it, so a pause before start has no
     * effect.
     */
    private volatile boolean pauseRequested;

    public BaseDownloadTask(String url) {
        this.url = url;
        this.id = FileDownloadUtils.generateId(url, null);
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        // The id changes with path, and start looks up saved progress by id, so setPath must come
        // before start.
        this.id = FileDownloadUtils.generateId(url, path);
        return this;
    }

    // path 总是文件路径(调用处都传 false)
    public BaseDownloadTask setPath(String path, boolean pathAsDirectory) {
        return setPath(path);
    }

    public BaseDownloadTask setTag(int key, Object tag) {
        tags.put(key, tag);
        return this;
    }

    public Object getTag(int key) {
        return tags.get(key);
    }

    // 整个下载过程中progress回调的最多次数
    public BaseDownloadTask setCallbackProgressTimes(int callbackProgressTimes) {
        this.callbackProgressTimes = callbackProgressTimes;
        return this;
    }

    // 计算下载速度的最小间隔(毫秒)
    public BaseDownloadTask setMinIntervalUpdateSpeed(int minIntervalUpdateSpeed) {
        this.minIntervalUpdateSpeed = minIntervalUpdateSpeed;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public int getId() {
        return id;
    }

    public byte getStatus() {
        return status;
    }

    // 下载速度 KB/s
    public int getSpeed() {
        return speed;
    }

    public long getSoFarBytes() {
        return soFarBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    // 已经开始过(需 reuse 后才能再次 start)
    public boolean isUsing() {
        return status != FileDownloadStatus.INVALID_STATUS;
    }

    public boolean reuse() {
        // A task still waiting or downloading can't be reset; otherwise reuse clears status and
        // the pause flag and returns true.
        if (FileDownloadStatus.isWait(status) || FileDownloadStatus.isDownloading(status)) {
            return false;
        }
        status = FileDownloadStatus.INVALID_STATUS;
        pauseRequested = false;
        return true;
    }

    public boolean pause() {
        // Only raises the flag: the worker stops after its current read and reports paused, so the
        // return value is always true.
        pauseRequested = true;
        return true;
    }

    /**
     * 开始下载：回调 pending；同一编号的任务已在下载时只回调 warn。
     */
    public void start() {
        FileDownloader engine = FileDownloader.getImpl();
        int id = getId();
        // These are the resume point from FileDownloader's record for this id; download checks
        // them against the temp file.
        soFarBytes = engine.getSoFar(id);
        totalBytes = engine.getTotal(id);
        pauseRequested = false;
        Runnable work = new Runnable() {
            @Override
            public void run() {
                download();
            }
        };
        if (!engine.enqueue(this, work)) {
            status = FileDownloadStatus.warn;
            post(FileDownloadStatus.warn, new Runnable() {
                @Override
                public void run() {
                    listener.warn(BaseDownloadTask.this);
                }
            });
            return;
        }
        status = FileDownloadStatus.pending;
        // Copied into finals because the Runnable runs later on the main thread, when the fields
        // may have moved on.
        final int soFar = (int) soFarBytes;
        final int total = (int) totalBytes;
        post(FileDownloadStatus.pending, new Runnable() {
            @Override
            public void run() {
                listener.pending(BaseDownloadTask.this, soFar, total);
            }
        });
    }

    // 在线程池中执行
    private void download() {
        FileDownloader engine = FileDownloader.getImpl();
        String etag = engine.getEtag(getId());
        HttpURLConnection connection = null;
        try {
            // A pause that arrived while queued ends the task as paused without opening a
            // connection.
            if (pauseRequested) {
                onPaused(etag);
                return;
            }
            File target = new File(path);
            File temp = new File(FileDownloadUtils.getTempPath(target.getAbsolutePath()));
            long from = soFarBytes;
            // Resume only when the temp file exists and holds at least the saved bytes: saved 4096
            // with a 5000-byte temp file asks for bytes=4096- and setLength below cuts the file to
            // 4096; with a 1000-byte file the download starts from 0.
            if (!temp.exists() || temp.length() < from) {
                from = 0;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(20 * 1000);
            if (from > 0) {
                connection.setRequestProperty("Range", "bytes=" + from + "-");
                // The recorded ETag goes into If-Match only on a resumed request, so a file
                // changed on the server answers 412.
                if (etag != null) {
                    connection.setRequestProperty("If-Match", etag);
                }
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_PRECON_FAILED) {
                // 服务器文件已变化：丢弃旧进度，下次从头下载
                soFarBytes = 0;
                etag = null;
                temp.delete();
            }
            // A 412 also falls through to this throw, so the task ends in error with its progress,
            // ETag and temp file dropped.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + ": " + url);
            }
            final boolean isContinue = code == HttpURLConnection.HTTP_PARTIAL;
            // A 200 reply to a Range request carries the whole file, so writing restarts at 0 and
            // setLength(0) empties the temp file.
            if (!isContinue) {
                from = 0;
            }
            long length = connection.getContentLengthLong();
            soFarBytes = from;
            // Content length is what remains after from: from 4096 and 10000 bytes gives 14096; an
            // unknown length (-1) keeps totalBytes at -1.
            totalBytes = length < 0 ? -1 : from + length;
            etag = connection.getHeaderField("ETag");
            File folder = target.getParentFile();
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            // The ETag from this response replaces the recorded one and is saved with each later
            // record.
            final String connectedEtag = etag;
            final int connectedSoFar = (int) soFarBytes;
            final int connectedTotal = (int) totalBytes;
            engine.saveRecord(this, FileDownloadStatus.connected, etag, false);
            post(FileDownloadStatus.connected, new Runnable() {
                @Override
                public void run() {
                    listener.connected(BaseDownloadTask.this, connectedEtag, isContinue, connectedSoFar, connectedTotal);
                }
            });

            // Bytes between progress callbacks: a total of 14096 and 100 times gives 140; with the
            // total unknown, step is 0, so every read fires one.
            long step = callbackProgressTimes > 0 && totalBytes > 0 ? totalBytes / callbackProgressTimes : 0;
            long lastCallback = soFarBytes;
            long speedTime = SystemClock.uptimeMillis();
            long speedBytes = soFarBytes;
            RandomAccessFile out = new RandomAccessFile(temp, "rw");
            try {
                out.setLength(from);
                out.seek(from);
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8 * 1024];
                int read;
                // The flag is checked before each read, so a pause stops the loop within one
                // buffer of data.
                while (!pauseRequested && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    soFarBytes += read;
                    long now = SystemClock.uptimeMillis();
                    if (now - speedTime >= minIntervalUpdateSpeed) {
                        // Rate over the bytes since the last sample: 51200 bytes in 500 ms gives
                        // 51200 * 1000 / 1024 / 500 = 100.
                        speed = (int) ((soFarBytes - speedBytes) * 1000 / 1024 / (now - speedTime));
                        speedTime = now;
                        speedBytes = soFarBytes;
                    }
                    // The final byte is left to completed rather than progress, since soFarBytes
                    // then equals totalBytes.
                    if (callbackProgressTimes > 0 && soFarBytes - lastCallback >= step
                            && soFarBytes != totalBytes) {
                        lastCallback = soFarBytes;
                        onProgress(etag);
                    }
                }
                in.close();
            } finally {
                out.close();
            }
            if (pauseRequested) {
                onPaused(etag);
                return;
            }
            // With a known total, a stream that ended short is an error; with an unknown total any
            // length is accepted and becomes the total.
            if (totalBytes > 0 && soFarBytes != totalBytes) {
                throw new IOException("connection closed at " + soFarBytes + " of " + totalBytes + " bytes: " + url);
            }
            totalBytes = soFarBytes;
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("can't rename " + temp + " to " + target);
            }
            // completed is posted only when saveRecord returns true; otherwise the task ends with
            // no callback.
            if (engine.saveRecord(this, FileDownloadStatus.completed, etag, true)) {
                post(FileDownloadStatus.completed, new Runnable() {
                    @Override
                    public void run() {
                        listener.completed(BaseDownloadTask.this);
                    }
                });
            }
        } catch (final Throwable e) {
            // Any failure, IO or runtime, in connecting, writing or renaming ends here as an error
            // record and callback.
            engine.saveRecord(this, FileDownloadStatus.error, etag, true);
            post(FileDownloadStatus.error, new Runnable() {
                @Override
                public void run() {
                    listener.error(BaseDownloadTask.this, e);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void onProgress(String etag) {
        FileDownloader.getImpl().saveRecord(this, FileDownloadStatus.progress, etag, false);
        final int soFar = (int) soFarBytes;
        final int total = (int) totalBytes;
        post(FileDownloadStatus.progress, new Runnable() {
            @Override
            public void run() {
                listener.progress(BaseDownloadTask.this, soFar, total);
            }
        });
    }

    private void onPaused(String etag) {
        FileDownloader.getImpl().saveRecord(this, FileDownloadStatus.paused, etag, true);
        final int soFar = (int) soFarBytes;
        final int total = (int) totalBytes;
        post(FileDownloadStatus.paused, new Runnable() {
            @Override
            public void run() {
                listener.paused(BaseDownloadTask.this, soFar, total);
            }
        });
    }

    // 回调在主线程执行，执行时任务的状态即该回调的状态
    private void post(final byte callbackStatus, final Runnable callback) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Set even when no listener is set, so getStatus still follows the stages.
                status = callbackStatus;
                if (listener != null) {
                    callback.run();
                }
            }
        });
    }
}
