/*
 * Callback contract an uploader uses to report list changes, progress, success and failure for a
 * FileInfo; each failure carries one of the integer error codes declared here.
 */
package com.lanlevan.uploader;

import com.lanlevan.module.net.player.FileInfo;

public interface UploadStateChangedListener {

    int ERROR_CODE_IO = 0;
    int ERROR_CODE_NETWORK = 1;
    int ERROR_CODE_OTHERS = 2;
    int ERROR_CODE_OUTOFMEMORY = 3;
    int ERROR_CODE_FILENOTEXIT = 4; //源文件不存在了



    void onUploadListChanged();

    void onUploadFailure(FileInfo fileInfo, int errorCode, String msg);

    void onUploadSuccess(FileInfo fileInfo);

    void onUploadProgress(FileInfo fileInfo);
}
