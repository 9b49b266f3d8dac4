/*
 * Base listener for an app update that turns download events into notification and toast feedback.
 * The progress, success and failure hooks forward to an optional NotifyProgressManager, set
 * through setNotifityProgressManager, and only log when none was set. On a non-silent download
 * failure it also posts a short toast to the main thread, using the application context.
 * Subclasses override the hooks and can call super to keep the notification updates.
 */
package com.lanlevan.module.app.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanlevan.module.R;
import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.libs.LogUtil;

import java.io.File;

/**
 * 用来监听升级App过程方法
 * 下载 ，安装各个阶段提示
 */
abstract public class AppUpdateListener {
    private static final String TAG = "AppUpdateListener";

    //错误码，网络问题
    protected static final int ERRORCODE_NETERROR = -1;
    //错误码，其他问题
    protected static final int ERRORCODE_OTHERSERROR = -100;
    //通知栏进度更新管理者
    protected NotifyProgressManager notifityProgressManager;

    /**
     * 设置进度管理
     *
     * @param notifityProgressManager
     */
    public void setNotifityProgressManager(NotifyProgressManager notifityProgressManager) {
        this.notifityProgressManager = notifityProgressManager;
    }

    /**
     * 当app 下载进度变化时候，回调
     * 需要重写，自己的，处理进度回调方法
     *
     * @param downloadprogress
     */
    public void onDownLoadAppProgressChanged(int downloadprogress) {
        // The null check lets the listener run with no notification attached; the progress value
        // is passed on unchanged.
        if (notifityProgressManager != null) {
            notifityProgressManager.setProgress(downloadprogress);
        } else {
            LogUtil.i(TAG, "notifityProgressManager is  null...");
        }
    }

    /**
     * 开启下载，信息回调
     */
    public void onDownLoadAppStart() {//开始更新下载
    }

    /**
     * App 下载成功回调
     *
     * @param appFile
     */
    public void onDownLoadAppSucccess(File appFile) {
        if (notifityProgressManager != null) {
            notifityProgressManager.downLoadSuccess();
        } else {
            LogUtil.i(TAG, "notifityProgressManager is  null...");
        }
    }


    /**
     * 当App 下载失败时候，回调
     *
     * @param errorCode    错误码
     * @param errorMessage
     * @param isSilence    true 提示静默升级, false 手动升级，给用户提示
     */
    public void onDownLoadAppError(int errorCode, String errorMessage, boolean isSilence) {
        if (notifityProgressManager != null) {
            notifityProgressManager.downLoadFailure(errorMessage);
        } else {
            LogUtil.i(TAG, "notifityProgressManager is  null...");
        }
        if (!isSilence) {//手动更新，给用户提示
            String string = getContext().getResources().getString(R.string.infoNetworkIsError);//网络不能用，不要检测
            String string1 = getContext().getResources().getString(R.string.public_app_file_update_failed);

            // For example, errorCode -1 picks the network message, while -100 or any other code
            // picks the generic update-failed message.
            String tipMsg = errorCode == ERRORCODE_NETERROR ? string : string1;

            // The callback thread is not fixed here, and Toast must be shown from a thread with a
            // Looper, so the toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), tipMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 安装App 失败，回调
     *
     * @param errorMessage
     */
    public void installAppError(String errorMessage) {
        LogUtil.i(TAG, "installAppError:" + errorMessage);
    }

    /**
     * Resources and the toast both use the application context from DTBaseApplication, so callers
     * never pass a Context.
     */
    private Context getContext() {
        return DTBaseApplication.getAppContext();
    }
}
