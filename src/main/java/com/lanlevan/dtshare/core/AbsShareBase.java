/*
 * Base for a share provider that holds the content to share, a DTShareCallback and an optional
 * IShareFinishCallback. Subclasses implement doShare and onActivityResult and report through
 * shareFinished or shareFailed. Those two post the result callback 1000 ms later on a new Handler
 * and notify the finish callback at once. The activity is held weakly.
 */
package com.lanlevan.dtshare.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class AbsShareBase {

    /**
     * Delay in milliseconds before the result reaches DTShareCallback.
     */
    public static final int DELAYED_CALLBACK = 1000;

    //弱引用避免 内存泄漏
    private WeakReference<Activity> mActivityWeakReference;

    private DTShareCallback mShareCallBack;
    private DTShareContent mShareContent;
    private IShareFinishCallback shareFinishCallback;

    public AbsShareBase(DTShareCallback shareCallBack, @NonNull Activity activity) {
        mShareCallBack = shareCallBack;
        mActivityWeakReference = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return mActivityWeakReference.get();
    }


    public AbsShareBase setShareContent(DTShareContent shareContent) {
        this.mShareContent = shareContent;
        return this;
    }

    public void setShareFinishCallback(IShareFinishCallback shareFinishCallback) {
        this.shareFinishCallback = shareFinishCallback;
    }

    public DTShareContent getShareContent() {
        return mShareContent;
    }

    /**
     * 分享结束调用  此方法只能给子类 调用
     */
    protected void shareFinished(final DTShareContent shareContent) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mShareCallBack != null) {
                    mShareCallBack.shareFinished(shareContent);
                }
            }
        }, DELAYED_CALLBACK);

        // Runs immediately, so the finish callback fires about a second before the result
        // callback's shareFinished.
        shareFinished();
    }

    /**
     * 分享失败调用  此方法只能给子类 调用
     */
    protected void shareFailed(final DTShareCallback.Error error, final DTShareContent shareContent) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mShareCallBack != null) {
                    mShareCallBack.shareFailed(error, shareContent);
                }
            }
        }, DELAYED_CALLBACK);

        // As with success, the finish callback runs before the delayed failure report.
        shareFinished();
    }


    /**
     * 用于通知 分享页面finish
     */
    protected void shareFinished() {
        if (shareFinishCallback != null) {
            shareFinishCallback.shareFinishCallBack();
        }
    }


    /**
     * 处理分享的业务
     */
    public abstract AbsShareBase doShare();

    /**
     * 有一些平台 调用三方应用的方式 是通过startActivityForResult 来获得 点击 的结果
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

}
