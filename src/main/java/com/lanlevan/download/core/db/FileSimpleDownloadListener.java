/*
 * Callbacks for a download, each pairing the TasksManagerModel with its BaseDownloadTask; progress
 * changes also carry an int progress and errors the Throwable.
 */
package com.lanlevan.download.core.db;

import com.lanlevan.download.core.BaseDownloadTask;

/**
 * TasksManager 通知其注册者的下载事件。
 */
public interface FileSimpleDownloadListener {

    void onDownloadFileAdd(TasksManagerModel model, BaseDownloadTask task);

    void onDownloadFileRemoved(TasksManagerModel model, BaseDownloadTask task);

    void onDownloadStateChange(TasksManagerModel model, BaseDownloadTask task);

    void onDownloadProgressChange(TasksManagerModel model, BaseDownloadTask task, int progress);

    void onDownloadError(TasksManagerModel model, BaseDownloadTask task, Throwable e);
}
