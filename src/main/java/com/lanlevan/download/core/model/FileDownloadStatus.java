/*
 * Byte status codes shared by the engine's records, the listener flow and the list UI, with
 * predicates that group them. Positive values are active states and non-positive ones are idle or
 * final, a split that FileDownloader.getStatus relies on.
 */
package com.lanlevan.download.core.model;

/**
 * 下载任务的状态值及判断。
 * 状态值: 1=pending, 2=connected, 3=progress, 4=blockComplete, 5=retry, 6=started,
 * -1=error, -2=paused, -3=completed, -4=warn, 0=invalid
 */
public class FileDownloadStatus {

    /**
     * Values are stored as bytes; the int predicates accept them widened.
     */
    public final static byte pending = 1;
    public final static byte connected = 2;
    public final static byte progress = 3;
    public final static byte started = 6;
    public final static byte error = -1;
    public final static byte paused = -2;
    public final static byte completed = -3;
    public final static byte warn = -4;
    public final static byte INVALID_STATUS = 0;

    // 已下载完成
    public static boolean isDownloaded(int status) {
        return status == completed;
    }

    // 等待下载：已加入队列，尚未连接
    public static boolean isWait(int status) {
        // started also counts as waiting, not as downloading.
        return status == pending || status == started;
    }

    // 下载中(warn: 同一任务已在下载)
    public static boolean isDownloading(int status) {
        return status == connected || status == progress || status == warn;
    }

    public static boolean isPaused(int status) {
        return status == paused;
    }

    public static boolean isError(int status) {
        return status == error;
    }

    // 未下载过(引擎中无记录)
    public static boolean isInvalid(int status) {
        return status == INVALID_STATUS;
    }
}
