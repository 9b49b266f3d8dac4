/*
 * Routes login and share requests to a platform handler and sends activity results back to
 * whichever handlers are still pending. Media code 15 goes to the Twitter handlers and every other
 * code goes to the Umeng handlers; account login uses the Detu handler. One process-wide instance
 * holds the current activity only through a weak reference, and each call to get rebinds it to the
 * activity passed in. Each login or share call stores its handler in a field and registers this
 * object as that handler's finish callback. The finish callback clears the field, so
 * onActivityResult stops forwarding to a handler once it reports that it is finished.
 */
package com.lanlevan.dtshare.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.lanlevan.dtshare.core.AbsLogInBase;
import com.lanlevan.dtshare.core.AbsShareBase;
import com.lanlevan.dtshare.core.AppInstall;
import com.lanlevan.dtshare.core.BitmapScale;
import com.lanlevan.dtshare.core.DTLoginCallback;
import com.lanlevan.dtshare.core.DTShareCallback;
import com.lanlevan.dtshare.core.DTShareContent;
import com.lanlevan.dtshare.core.ILoginFinishCallback;
import com.lanlevan.dtshare.core.IShareFinishCallback;
import com.lanlevan.dtshare.core.detu.DetuLogin;
import com.lanlevan.dtshare.core.twitter.TwitterLogin;
import com.lanlevan.dtshare.core.twitter.TwitterShare;
import com.lanlevan.dtshare.core.umeng.UmengLogin;
import com.lanlevan.dtshare.core.umeng.UmengShare;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.user.NetIdentity;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 分享 和 登录操作 api
 */
public class DTShareAPI implements ILoginFinishCallback, IShareFinishCallback {

    /**
     * Created lazily by get and never cleared afterwards; get does no locking around the null
     * check.
     */
    private static DTShareAPI instanceApi;
    private static final String TAG = DTShareAPI.class.getSimpleName();
    /**
     * Weak so the shared instance does not keep an activity alive; getActivity can therefore
     * return null after the activity is collected, which logout checks for.
     */
    private static WeakReference<Activity> activityWeakReference;

    /**
     * Replaced by every doShare call and set to null by shareFinishCallBack.
     */
    private AbsShareBase shareBase;//分享基类实例
    /**
     * Replaced by every login call and set to null by loginFinishCallBack.
     */
    private AbsLogInBase logInBase;//登录基类实例


    private DTShareAPI(Activity activity) {
        setContext(activity);
    }

    /**
     * Returns the shared instance and rebinds the stored activity when the old one was collected,
     * has a different window, or is a different object, so later calls act on the caller's
     * activity. Once the instance exists, activity must be non-null because its window is read.
     */
    public static DTShareAPI get(Activity activity) {
        if (instanceApi == null) {
            instanceApi = new DTShareAPI(activity);
        } else if (getActivity()==null
                    ||getActivity().getWindow()!=activity.getWindow()
                    ||getActivity()!= activity
                ) {
                setContext(activity);//保证 上下文为当前传入的 activity
        }
        return instanceApi;
    }

    private static void setContext(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    private static Activity getActivity() {
        return activityWeakReference.get();
    }

    /**
     * Passes the same result to the pending login handler first, then to the pending share
     * handler; either step is skipped and logged when that field is null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (logInBase != null) {
            LogUtil.i(TAG, "onActivityResult() ---> logInBase.onActivityResult  ");
            logInBase.onActivityResult(requestCode, resultCode, data);
        } else {
            LogUtil.i(TAG, "onActivityResult()  is logInBase null !!!");
        }
        if (shareBase != null) {
            LogUtil.i(TAG, "onActivityResult() ---> shareBase.onActivityResult ");
            shareBase.onActivityResult(requestCode, resultCode, data);
        } else {
            LogUtil.i(TAG, "onActivityResult()  shareBase  is null");
        }
    }

    public void logout() {
        // Identity is cleared before the broadcast, so receivers of the state-change action see
        // the logged-out state; the broadcast is skipped when the activity has been collected.
        NetIdentity.logout();

        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setAction("com.lanlevan.login.stateChange");
            getActivity().sendOrderedBroadcast(intent, null);
        }
    }

    public void loginDeTu(String account, String psw, DTLoginCallback callback) {
        loginDeTuWithLabel(null, account, psw, callback);
    }

    /**
     * 得图账号登录
     */
    public void loginDeTuWithLabel(String label, String account, String psw, DTLoginCallback callback) {
        // login(true) returns the handler that is stored here; the finish callback is registered
        // only after login has been started.
        logInBase = new DetuLogin(callback, getActivity())
                .setLoginInfo(account, psw)
                .setLoginLabel(label)
                .login(true);
        logInBase.setLoginFinishCallback(this);
    }

    public void login(int share_media, DTLoginCallback callback) {

        loginWithLabel(null, share_media, callback);
    }

    /**
     * The network check runs first; if it throws, logInBase keeps its previous value and the
     * callback receives ERROR_NETWORK_OFFLINE. The label is passed through unchanged to either
     * handler.
     */
    public void loginWithLabel(String label, int share_media, DTLoginCallback callback) {
        try {
            DTUtils.checkNetworkAvailable(getActivity());
            if (share_media == 15) {//Twitter
                logInBase = new TwitterLogin(callback, getActivity())
                        .setLoginLabel(label)
                        .login(true);
            } else {
                logInBase = new UmengLogin(callback, getActivity())
                        .setShareMedia(share_media)
                        .setLoginLabel(label)
                        .login(true);
            }
            logInBase.setLoginFinishCallback(this);
        } catch (DTUtils.DTOfflineException e) {
            LogUtil.e(TAG, e.getMessage());
            if (callback != null) {
                callback.loginFailed(DTLoginCallback.Error.ERROR_NETWORK_OFFLINE, "网络异常");
            } else {
                Log.e(TAG, share_media + " \t app isInstall");
            }
        }
    }

    /**
     *
     * @param sourceView 需要截图分享的 view
     * @param activity 上下文
     * @param shareMedia 分享平台对应常量
     * @param dtShareCallback 分享结果回调
     * @param tempBitmapCacheDir 使用方自己指定 一个临时的 目录，分享完后 自己删除这个目录下的所有文件
     * @param tempBitmapName 临时图片文件名
     */
    public void doShareView(View sourceView,Activity activity ,int shareMedia, DTShareCallback dtShareCallback, String tempBitmapCacheDir,String tempBitmapName){
        // Captures the view through its drawing cache at low quality. An empty capture, meaning a
        // null bitmap, a recycled bitmap or a width of 0, reports ERROR_OTHERS with null content,
        // so dtShareCallback must be non-null here.
        sourceView.setDrawingCacheEnabled(true);
        sourceView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        Bitmap bitmap = sourceView.getDrawingCache();

        if(bitmap==null
                ||bitmap.isRecycled()
                ||bitmap.getWidth()<=0){
            dtShareCallback.shareFailed(DTShareCallback.Error.ERROR_OTHERS,null);
        }else{
            // saveBitmap returns null on failure; on success the content carries only the media
            // code and the saved file's absolute path.
            File temp = BitmapScale.saveBitmap(bitmap,tempBitmapCacheDir,tempBitmapName);
            if(temp!=null){
                DTShareContent dtShareContent = new DTShareContent(shareMedia,null,null,temp.getAbsolutePath(),"");
                // Going through get(activity) rebinds the stored activity to the one passed in
                // before doShare reads it.
                DTShareAPI.get(activity).doShare(dtShareContent,dtShareCallback);
            }else{
                dtShareCallback.shareFailed(DTShareCallback.Error.ERROR_OTHERS,null);
            }
        }
        // The cache is disabled and the bitmap recycled after the share starts; the share itself
        // works from the saved file, not the bitmap.
        sourceView.setDrawingCacheEnabled(false);
        if(bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    /**
     * 分享
     */
    public void doShare(DTShareContent content, DTShareCallback callback) {
        // Checks run in this order: install check, then network check, then handler creation. A
        // missing app reports UNINSTALL with the content and returns before the network is
        // checked.
        try {
            int share_media = content.getShare_media();
            if (!AppInstall.isInstall(getActivity(), share_media)) {
                if (callback != null) {
                    callback.shareFailed(DTShareCallback.Error.UNINSTALL, content);
                }
                Log.w(TAG, share_media + "未安装...");
                return;
            }

            DTUtils.checkNetworkAvailable(getActivity());

            // Code 15 selects TwitterShare and every other code selects UmengShare, matching the
            // split in loginWithLabel.
            if (share_media == 15) {//Twitter
                shareBase = new TwitterShare(callback, getActivity()).setShareContent(content).doShare();
            } else {
                shareBase = new UmengShare(callback, getActivity()).setShareContent(content).doShare();
            }
            shareBase.setShareFinishCallback(this);
            Log.w(TAG, "正在分享中,分享完后会自动执行下一个分享...");

        } catch (DTUtils.DTOfflineException e) {
            LogUtil.e(TAG, e.getMessage());
            if (callback != null) {
                callback.shareFailed(DTShareCallback.Error.ERROR_NETWORK_OFFLINE, content);
            } else {
                Log.e(TAG, "mCurShareCallBack is null...");
            }
        }
    }

    @Override
    public void loginFinishCallBack() {
        // Clearing the field stops onActivityResult from forwarding further results to a finished
        // login.
        logInBase = null;
    }

    @Override
    public void shareFinishCallBack() {
        // Clearing the field stops onActivityResult from forwarding further results to a finished
        // share.
        shareBase = null;

    }

}
