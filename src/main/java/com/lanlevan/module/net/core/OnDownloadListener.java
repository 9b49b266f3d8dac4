package com.lanlevan.module.net.core;

/**
 *@description: 文件下载 监听
 */
public interface OnDownloadListener {
    /**
     * 下载成功
     */
    void onDownloadSuccess(String url, String filePath);

    /**
     * @param progress 下载进度
     */
    void onDownloading(String url, String filePath, int progress);

    /**
     * 下载失败
     */
    void onDownloadFailed(String url, String filePath, Exception e);
}
