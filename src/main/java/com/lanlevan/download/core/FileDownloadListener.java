package com.lanlevan.download.core;

/**
 * 下载任务的回调，均在主线程调用。
 * 顺序: pending -> connected -> progress(若干次) -> completed | paused | error；
 * 同一任务已在下载时只回调 warn。
 */
public abstract class FileDownloadListener {

    protected abstract void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /**
     * 已连上服务器
     *
     * @param etag       服务器给出的ETag
     * @param isContinue 是否从已下载的字节处续传
     */
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    protected abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void completed(BaseDownloadTask task);

    protected abstract void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void error(BaseDownloadTask task, Throwable e);

    protected abstract void warn(BaseDownloadTask task);
}
