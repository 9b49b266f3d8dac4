/*
 * Base callbacks for a file download, each given the file path: start, failure, finish and success
 * write a log line by default and progress does nothing, so subclasses override just the events
 * they care about.
 */
package com.lanlevan.module.net.core;

import com.lanlevan.module.libs.LogUtil;

import java.io.File;

/**
 *@description: 文件下载 监听
 */
public abstract class FileDownloadListener {
    private static final String TAG = "FileDownloadListener";

    protected void onStart(String filePath) {
        LogUtil.i(TAG, "start download " + filePath);
    }

    protected void onFailure(String filePath, int resultCode, Throwable throwable) {
        LogUtil.i(TAG, "download " + filePath + " failure," + throwable.getMessage());
    }

    protected void onProgress(String filePath, long transfer, long total, int progress) {
    }

    protected void onFinish(String filePath) {
        LogUtil.i(TAG, "download " + filePath + " finish!");
    }

    protected void onSuccess(String filePath, File file) {
        LogUtil.i(TAG, "download " + filePath + " file success!");
    }
}
