/*
 * Runs HTTP downloads on a three-thread pool inside the app process and keeps one JSON record per
 * task id in SharedPreferences. enqueue registers a task in runningTasks and submits its work. The
 * running task reports back through saveRecord, which writes status, byte counts, path and an
 * optional ETag, and at the end drops the task from runningTasks. getStatus, getTotal and getSoFar
 * ask the live task first and fall back to the stored record, so they still answer after a
 * restart. Every access to runningTasks goes through its lock, and init must be called before
 * anything reads the store.
 */
package com.lanlevan.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlevan.download.core.BaseDownloadTask;
import com.lanlevan.download.core.model.FileDownloadStatus;
import com.lanlevan.download.util.FileDownloadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载引擎：在本进程内用HTTP下载，支持暂停后从已写入的字节续传。
 * 每个任务的状态与字节数按编号记在 SharedPreferences "filedownloader" 中，应用重启后仍可查到。
 */
public class FileDownloader {

    /**
     * Preference file name; each key is a task id written as a decimal string, and each value is a
     * JSON record.
     */
    private static final String STORE_NAME = "filedownloader";

    /**
     * Set by init and read by getStore and getContext, so it stays null until init has run.
     */
    private static Context appContext;

    /**
     * At most three works run at once; any further enqueued work waits in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Tasks currently enqueued or downloading, keyed by id and guarded by the map's own monitor.
     */
    private final Map<Integer, BaseDownloadTask> runningTasks = new HashMap<>();

    private static final class HolderClass {
        /**
         * Built when the holder class is first initialized by getImpl; class initialization makes
         * this lazy singleton thread-safe.
         */
        private static final FileDownloader INSTANCE = new FileDownloader();
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held for the life of the process.
        appContext = context.getApplicationContext();
    }

    public static FileDownloader getImpl() {
        return HolderClass.INSTANCE;
    }

    public static Context getContext() {
        return appContext;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }

    // 本引擎在进程内运行，无需绑定服务
    public boolean isServiceConnected() {
        return true;
    }

    public void bindService() {
    }

    public byte getStatus(String url, String path) {
        // The id comes from FileDownloadUtils.generateId, so the same url and path always map to
        // the same record.
        return getStatus(FileDownloadUtils.generateId(url, path), path);
    }

    /**
     * 任务状态：下载中的任务给出其当前状态；否则取记录中的状态(上次未结束的记为暂停)；
     * 无记录而目标文件存在时为已完成。
     */
    public byte getStatus(int id, String path) {
        byte status;
        BaseDownloadTask task = getRunningTask(id);
        if (task != null) {
            status = task.getStatus();
        } else {
            JSONObject record = findRecord(id);
            // A missing record gives INVALID_STATUS. A record without a status key also gives 0,
            // because optInt defaults to 0.
            status = record == null ? FileDownloadStatus.INVALID_STATUS : (byte) record.optInt("status");
            // No live task exists here, so a stored active state (any positive value, e.g.
            // progress 3) or warn means the download stopped midway, and it is reported as paused
            // (-2).
            if (status > 0 || status == FileDownloadStatus.warn) {
                status = FileDownloadStatus.paused;
            }
        }
        // Applies to both branches. A file at the target path with status 0 counts as completed;
        // with a null path this check is skipped.
        if (status == FileDownloadStatus.INVALID_STATUS && path != null && new File(path).exists()) {
            status = FileDownloadStatus.completed;
        }
        return status;
    }

    public long getTotal(int id) {
        BaseDownloadTask task = getRunningTask(id);
        if (task != null) {
            return task.getTotalBytes();
        }
        JSONObject record = findRecord(id);
        return record == null ? 0 : record.optLong("total");
    }

    public long getSoFar(int id) {
        BaseDownloadTask task = getRunningTask(id);
        if (task != null) {
            return task.getSoFarBytes();
        }
        JSONObject record = findRecord(id);
        return record == null ? 0 : record.optLong("soFar");
    }

    public String getEtag(int id) {
        JSONObject record = findRecord(id);
        // optString with a null fallback returns null when the record has no etag key.
        return record == null ? null : record.optString("etag", null);
    }

    public void pause(int id) {
        // Only live tasks can be paused; an id that has only a stored record is left untouched.
        BaseDownloadTask task = getRunningTask(id);
        if (task != null) {
            task.pause();
        }
    }

    public void pauseAll() {
        List<BaseDownloadTask> tasks;
        synchronized (runningTasks) {
            // Tasks are copied under the lock and paused outside it, so the loop is unaffected if
            // the map changes meanwhile, and the lock isn't held while each task pauses.
            tasks = new ArrayList<>(runningTasks.values());
        }
        for (BaseDownloadTask task : tasks) {
            task.pause();
        }
    }

    // 停止该任务并删除其记录、临时文件和目标文件
    public boolean clear(int id, String path) {
        BaseDownloadTask task;
        synchronized (runningTasks) {
            // The task and its record are removed under one lock, so a later saveRecord from that
            // task finds no matching entry and writes nothing; the record stays gone.
            task = runningTasks.remove(id);
            getStore().edit().remove(String.valueOf(id)).apply();
        }
        if (task != null) {
            // The task is paused only after it is no longer registered.
            task.pause();
        }
        // Both the partial .temp file and the finished target file are removed.
        new File(FileDownloadUtils.getTempPath(path)).delete();
        new File(path).delete();
        return true;
    }

    /**
     * 登记并在线程池中开始任务；同一编号已在下载时返回false。
     */
    public boolean enqueue(BaseDownloadTask task, Runnable work) {
        synchronized (runningTasks) {
            // The check and the put share one lock, so two enqueues of the same id can't both
            // start work.
            if (runningTasks.containsKey(task.getId())) {
                return false;
            }
            runningTasks.put(task.getId(), task);
        }
        // Submitted outside the lock; the pool runs it later on one of its three threads.
        executor.execute(work);
        return true;
    }

    /**
     * 记下任务的状态与字节数；任务结束时(end)从下载中移除。任务已被清除时不记，返回false。
     */
    public boolean saveRecord(BaseDownloadTask task, byte status, String etag, boolean end) {
        synchronized (runningTasks) {
            // Compares identity, not id, so a task that was cleared, or replaced by another object
            // with the same id, can no longer write.
            if (runningTasks.get(task.getId()) != task) {
                return false;
            }
            if (end) {
                // Once the task is removed, status queries read the record written just below.
                runningTasks.remove(task.getId());
            }
            try {
                JSONObject record = new JSONObject()
                        .put("status", status)
                        .put("soFar", task.getSoFarBytes())
                        .put("total", task.getTotalBytes())
                        .put("path", task.getPath());
                if (etag != null) {
                    record.put("etag", etag);
                }
                // apply writes to disk asynchronously, while the in-memory preferences see the new
                // value at once.
                getStore().edit().putString(String.valueOf(task.getId()), record.toString()).apply();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
    }

    private BaseDownloadTask getRunningTask(int id) {
        synchronized (runningTasks) {
            return runningTasks.get(id);
        }
    }

    private JSONObject findRecord(int id) {
        String json = getStore().getString(String.valueOf(id), null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // A record that can't be parsed is treated as no record.
            return null;
        }
    }

    private SharedPreferences getStore() {
        return appContext.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }
}
