/*
 * Lets tests drive TasksManager end to end. start initializes the downloader and the task manager,
 * loads stored tasks, registers this object as the listener and picks the download folder, so it
 * must run before add. Each listener callback appends a short tag to log, and waitFor spins the
 * main looper until a tag with a given prefix shows up.
 */
package com.lanlevan.download.core.db;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanlevan.download.FileDownloader;
import com.lanlevan.download.core.BaseDownloadTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: starts the download manager for a test and records what it reports to its listeners. */
public class DownloadEvents implements FileSimpleDownloadListener {

    /**
     * Iterating a CopyOnWriteArrayList works on a snapshot, so callbacks can append while waitFor
     * scans the list without a ConcurrentModificationException.
     */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private File folder;

    public void start(Application app) {
        FileDownloader.init(app);
        TasksManager.init(app);
        TasksManager.getImpl().loadDBDataInsertCacheList();
        TasksManager.getImpl().registerListener(this);
        // Downloads land in a folder under the app's cache directory.
        folder = new File(app.getCacheDir(), "downloads");
    }

    public TasksManagerModel add(String url, String name) {
        TasksManagerModel model = new TasksManagerModel();
        model.setNetUrl(url);
        model.setPath(new File(folder, name).getPath());
        model.setName(name);
        // Returns the model as the task manager hands it back, which the tests use for the
        // download id and path.
        return TasksManager.getImpl().addTask(model);
    }

    /** Runs the main looper until an event starting with prefix is logged. */
    public void waitFor(String prefix) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper so posted
        // callbacks run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The log is never cleared, so an event logged earlier in the same test also satisfies
            // the wait.
            for (String event : log) {
                if (event.startsWith(prefix)) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        fail("no \"" + prefix + "\" in " + log);
    }

    @Override
    public void onDownloadFileAdd(TasksManagerModel model, BaseDownloadTask task) {
        log.add("add");
    }

    @Override
    public void onDownloadFileRemoved(TasksManagerModel model, BaseDownloadTask task) {
        log.add("removed");
    }

    @Override
    public void onDownloadStateChange(TasksManagerModel model, BaseDownloadTask task) {
        // The state number is part of the tag so that tests can wait for one state, such as "state
        // -3".
        log.add("state " + model.getState());
    }

    @Override
    public void onDownloadProgressChange(TasksManagerModel model, BaseDownloadTask task, int progress) {
        log.add("progress");
    }

    @Override
    public void onDownloadError(TasksManagerModel model, BaseDownloadTask task, Throwable e) {
        log.add("error");
    }
}
