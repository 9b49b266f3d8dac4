/*
 * Shares one local image or video file through an ACTION_SEND intent, either to whatever app the
 * system resolves or to a named package, with wrappers for Facebook and YouTube. shareWithResource
 * checks the activity and file path, picks a MIME type and a content Uri for the file, then starts
 * the activity. With a package name it first confirms the app is installed and finds a matching
 * activity, otherwise it reports UNINSTALL. The callback only ever receives failures; a started
 * share is just logged.
 */
package com.lanlevan.dtshare.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.MediaUtils;
import com.lanlevan.module.libs.ResUtil;

import java.io.File;
import java.util.List;

/**
 * 功能介绍：文件分享(系统功能 分享文件)
 */

public class SysShare {
    private static MediaScannerConnection mediaScannerConnection;

    private static final String TAG = "SysShare";

    /**
     * 分享
     *
     * @param context
     * @param shareMediaContent
     * @param callback
     */
    public static void shareWithOthers(Activity context, DTShareContent shareMediaContent, DTShareCallback callback) {
        // A null package name sends the intent to the system's default resolution with no install
        // check.
        shareWithResource(context, null, shareMediaContent, callback);
    }

    /**
     * 分享到facebook
     *
     * @param context
     * @param shareMediaContent
     * @param callback
     */
    public static void shareWithFacebook(Activity context, DTShareContent shareMediaContent, DTShareCallback callback) {
        shareWithResource(context, "com.facebook.katana", shareMediaContent, callback);
    }

    /**
     * 分享到youtube
     *
     * @param context
     * @param shareMediaContent
     * @param callback
     */
    public static void shareWithYouTube(Activity context, DTShareContent shareMediaContent, DTShareCallback callback) {
        shareWithResource(context, "com.google.android.youtube", shareMediaContent, callback);
    }

    /**
     * 分享过程
     *
     * @param context          上下文对象
     * @param packName         分享平台包名
     * @param shareMediaConten:分享过程中的所需要的各种参数
     * @param dtShareCallback
     */
    public static void shareWithResource(Activity context, String packName, DTShareContent shareMediaConten, final DTShareCallback dtShareCallback) {
        // Without an activity nothing can be started, so the failure is reported as ERROR_OTHERS
        // and the method returns.
        if (context == null) {
            if (dtShareCallback != null) {
                dtShareCallback.shareFailed(DTShareCallback.Error.ERROR_OTHERS, shareMediaConten);
            }
            return;
        }
        String filepath = shareMediaConten.getShareImageUrl();
        // The image URL field is used as the local file path for both images and videos. An empty
        // or null path fails with ERROR_OTHERS, and the error is logged only when a callback
        // exists.
        if (TextUtils.isEmpty(filepath)) {
            if (dtShareCallback != null) {
                LogUtil.e(TAG, "分享文件地址为空 !!! ");
                dtShareCallback.shareFailed(DTShareCallback.Error.ERROR_OTHERS, shareMediaConten);
            }
            return;
        }
        File imageFile = new File(filepath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        if (MediaUtils.isImageByName(shareMediaConten.getShareImageUrl())) {
            shareIntent.setType("image/*");
        } else {

            shareIntent.setType("video/*");
        }
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareMediaConten.getShareDescription());
        shareIntent.putExtra(Intent.EXTRA_TITLE, shareMediaConten.getShareTitle());
        Uri imageUri = null;
        // The content Uri is picked by a second check, on the absolute path: image files get an
        // image Uri and the rest a video Uri.
        if (MediaUtils.isImage(imageFile.getAbsolutePath())) {
            imageUri = ResUtil.getImageContentUri(context, imageFile);
        } else {
            imageUri = ResUtil.getVideoContentUri(context, imageFile);
        }
        // Lets the receiving app read the content Uri it is handed.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        if (TextUtils.isEmpty(packName)) {
            context.startActivity(shareIntent);
        } else {
            boolean isAppInstall = AppInstall.isAppInstall(context, packName);
            if (isAppInstall) {
                PackageManager pm = context.getPackageManager();
                // Lists every activity able to handle this intent; the first one whose package
                // equals packName is targeted directly.
                List<ResolveInfo> resolveInf = pm.queryIntentActivities(shareIntent, 0);
                boolean isEnable = false;
                for (ResolveInfo app : resolveInf) {
                    Log.d(TAG, app.activityInfo.applicationInfo.packageName + " --- " + app.activityInfo.name);
                    if (app.activityInfo.applicationInfo.packageName.equals(packName)) {
                        ActivityInfo activity = app.activityInfo;
                        ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // Setting the component makes the intent explicit, so it goes straight to
                        // that activity.
                        shareIntent.setComponent(name);
                        context.startActivity(shareIntent);
                        isEnable = true;
                        break;
                    }
                }
                // An installed app with no activity that accepts this MIME type is reported the
                // same way as a missing app, as UNINSTALL.
                if (!isEnable) {
                    LogUtil.e(TAG, "分享失败 ,未安装此平台!!! ");
                    if (dtShareCallback != null) {
                        dtShareCallback.shareFailed(DTShareCallback.Error.UNINSTALL, shareMediaConten);
                    }
                } else {
                    LogUtil.i(TAG, "分享成功 !!! ");
                }
            } else {
                LogUtil.e(TAG, "分享失败 ,未安装此平台!!! ");
                if (dtShareCallback != null) {
                    dtShareCallback.shareFailed(DTShareCallback.Error.UNINSTALL, shareMediaConten);
                }
            }
        }
    }
}
