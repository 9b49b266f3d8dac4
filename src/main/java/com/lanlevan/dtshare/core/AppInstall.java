/*
 * Answers whether the app for a share platform is installed, given the platform as an int code.
 * Facebook (13) and YouTube (100) are checked by package name through isAppInstall. Other codes
 * that ShareMedia.umengShareSupport accepts are checked by UMShareAPI, and any remaining code
 * yields false. isInstall and isInstallForDetuCamera differ only in how they treat Twitter (15)
 * and Sina.
 */
package com.lanlevan.dtshare.core;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.lanlevan.module.libs.LogUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class AppInstall {

    private static final String TAG = AppInstall.class.getSimpleName();

    /**
     * 判断某个平台 是否安装
     *
     * @param shareMedia 第三方平台
     */
    public static boolean isInstall(@NonNull Activity activity, int shareMedia) {
        boolean isInstall = false;
        // 15 = TWITTER
        if (shareMedia == 15) {
            LogUtil.i(TAG, "TWITTER  不需要 判断平台安装");
            // Twitter is reported as installed without any check, even before the activity null
            // test.
            return true;
        }
        if (activity == null) {
            LogUtil.e(TAG, "isInstall() --> activity == null");
            // Despite the @NonNull annotation, a null activity is handled and reported as not
            // installed.
            return isInstall;
        }
        // 13 = FACEBOOK, 100 = YOUTUBE
        if (shareMedia == 13) {
            isInstall = isAppInstall(activity, "com.facebook.katana");
        } else if (shareMedia == 100) {
            isInstall = isAppInstall(activity, "com.google.android.youtube");
        } else if (ShareMedia.umengShareSupport(shareMedia)) {
            // The int code is used as an ordinal into SHARE_MEDIA, so it must match that enum's
            // order; this line is reached only when umengShareSupport accepts the code.
            SHARE_MEDIA share_media = SHARE_MEDIA.values()[shareMedia];
            if (SHARE_MEDIA.QZONE.equals(share_media)) {
                // QZONE is checked as QQ, so the result reflects whether the QQ app is installed.
                share_media = SHARE_MEDIA.QQ;
            } else if (SHARE_MEDIA.SINA.equals(share_media)) {
                //新浪微博 不判断安装
                return true;
            }

            isInstall = UMShareAPI.get(activity).isInstall(activity, share_media);
        } else {
            LogUtil.e(TAG, "isInstall share_media  index : " + shareMedia + "  not  support  !!!");
        }
        return isInstall;
    }

    /**
     * 判断某个平台 是否安装
     */
    public static boolean isInstallForDetuCamera(@NonNull Activity activity, int shareMedia) {
        boolean isInstall = false;

        if (activity == null) {
            LogUtil.e(TAG, "isInstall() --> activity == null");
            return isInstall;
        }
        // 13 = FACEBOOK, 100 = YOUTUBE, 15 = TWITTER
        if (shareMedia == 13) {
            isInstall = isAppInstall(activity, "com.facebook.katana");
        } else if (shareMedia == 100) {
            isInstall = isAppInstall(activity, "com.google.android.youtube");
        } else if (shareMedia == 15) {
            // Unlike isInstall, Twitter here is checked by package name, and Sina is not exempt
            // but goes through UMShareAPI like the other supported platforms.
            isInstall = isAppInstall(activity, "com.twitter.android");
        } else if (ShareMedia.umengShareSupport(shareMedia)) {
            SHARE_MEDIA share_media = SHARE_MEDIA.values()[shareMedia];
            if (SHARE_MEDIA.QZONE.equals(share_media)) {
                share_media = SHARE_MEDIA.QQ;
            }
            LogUtil.i(TAG, "SHARE_MEDIA :" + share_media);
            isInstall = UMShareAPI.get(activity).isInstall(activity, share_media);
        } else {
            LogUtil.e(TAG, "isInstall share_media  index : " + shareMedia + "  not  support  !!!");
        }
        return isInstall;
    }

    /**
     * 判断 相应的app是否安装
     *
     * @param activity    上下文
     * @param packageName 要判断应用的包名
     * @return boolean
     */
    public static boolean isAppInstall(@NonNull Activity activity, String packageName) {
        if (activity == null) {
            LogUtil.e(TAG, "isInstall() --> activity == null");
            return false;
        }
        PackageManager pm = activity.getPackageManager();
        // Flags 0 lists every installed package without extra data; the loop logs each name,
        // returns true on the first exact package match and false if none matches.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        for (PackageInfo pi : packageInfos) {
            LogUtil.d(TAG, pi.applicationInfo.packageName);
            if (pi.applicationInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;

    }
}
