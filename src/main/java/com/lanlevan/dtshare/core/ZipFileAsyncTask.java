/*
 * Shrinks an image file on a background thread by passing it to BitmapUtils with 500 by 500
 * limits, then writes the result as a JPEG to a second path. doInBackground takes the source and
 * destination paths, deletes any existing destination file, and returns a success or error state.
 * onPostExecute then passes that state and the destination path to the callback on the main
 * thread.
 */
package com.lanlevan.dtshare.core;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lanlevan.module.libs.BitmapUtils;
import com.lanlevan.module.libs.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 功能介绍：图片压缩文件保存
 */

public class ZipFileAsyncTask extends AsyncTask<String, String, Integer> {

    private AsyncTaskCallBack asyncTaskCallBack;
    private static final int MAX_WIDTH = 500;
    private static final int MAX_HEIGHT = 500;
    private static final String TAG = "ZipFileAsyncTask";
    /**
     * Set in doInBackground and read later in onPostExecute. It stays null if the task never runs.
     */
    private String fileSaveFilePath;

    /**
     * @param asyncTaskCallBack 文件压缩回调
     */
    public ZipFileAsyncTask(AsyncTaskCallBack asyncTaskCallBack) {
        this.asyncTaskCallBack = asyncTaskCallBack;
    }


    /**
     * params[0] 源图片路径, params[1] 压缩后保存路径; 成功返回 1, 失败返回 2
     */
    @Override
    protected Integer doInBackground(String... params) {
        String filePath = params[0];
        fileSaveFilePath = params[1];
        File file = new File(filePath);
        File fileSave = new File(fileSaveFilePath);
        // The old output is deleted before the source is checked, so a failed run leaves no stale
        // file behind.
        if (fileSave.exists()) {
            LogUtil.e(TAG, "删除临时文件 :" + fileSave.delete());
        }
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            LogUtil.e(TAG, "文件不存在 :" + filePath);
            return AsyncTaskCallBack.STATE_ERROR;
        }
        Bitmap zipImage = BitmapUtils.compressImageByScale(filePath, MAX_WIDTH, MAX_HEIGHT);
        if (zipImage != null) {
            try {
                FileOutputStream saveFile = new FileOutputStream(fileSave);
                // Quality 100 keeps JPEG loss to a minimum, so the size reduction comes from the
                // scaling step.
                zipImage.compress(Bitmap.CompressFormat.JPEG, 100, saveFile);
                saveFile.flush();
                saveFile.close();
                return AsyncTaskCallBack.STATE_OK;
            } catch (Exception e) {
                LogUtil.e(TAG, e);
                LogUtil.e(TAG, "文件保存出错 :" + filePath);
            }
        }
        return AsyncTaskCallBack.STATE_ERROR;
    }


    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "文件压缩完成 !!! ");
        if (asyncTaskCallBack != null) {
            asyncTaskCallBack.asyncTaskFinish(result, fileSaveFilePath);
        }
    }
}
