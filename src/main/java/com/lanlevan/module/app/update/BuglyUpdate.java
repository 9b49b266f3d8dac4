/*
 * Adapts the Bugly Beta upgrade SDK to the AbsAppUpdate contract, with the SDK's callbacks driving
 * the base class's notify methods. init registers this object as Beta's download, upgrade and
 * upgrade-state listener, and callbacks reach it only after that. A check goes to Beta unless
 * cached info exists and needCheckUpdate declines. onUpgrade then maps Beta's UpgradeInfo to
 * AppNetInfo, writes it as XML with Simple's Persister and stores it in preferences, where the
 * next check reads it. installApp installs an already-downloaded file whose MD5 matches, and
 * otherwise starts a download.
 */
package com.lanlevan.module.app.update;

import com.lanlevan.module.R;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.MD5Util;
import com.lanlevan.module.libs.MediaUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * @desc 直接使用腾讯 Bugly 进行版本更新
 */

public class BuglyUpdate extends AbsAppUpdate implements DownloadListener, UpgradeListener, UpgradeStateListener {

    private static final String TAG = "BuglyUpdate";

    /** 初始化 */
    @Override protected void init() {
        Beta.canNotifyUserRestart = true;
        Beta.autoDownloadOnWifi = true;
        // Registering all three listeners routes the download events and the onUpgrade callbacks
        // into this object; without them no notify method below is ever reached.
        Beta.registerDownloadListener(this);
        Beta.upgradeListener = this;
        Beta.upgradeStateListener = this;
    }

    /**
     * Builds a labelled, multi-line dump of every UpgradeInfo field, logs it and returns the same
     * text; a null info yields only the single "no upgrade info" line.
     */
    public static String loadUpgradeInfo(UpgradeInfo upgradeInfo) {
        StringBuilder info = new StringBuilder();
        if (upgradeInfo == null) {
            info.append("无升级信息");
        } else {
            info.append("id: ").append(upgradeInfo.id).append("\n");
            info.append("标题: ").append(upgradeInfo.title).append("\n");
            info.append("升级说明: ").append(upgradeInfo.newFeature).append("\n");
            info.append("versionCode: ").append(upgradeInfo.versionCode).append("\n");
            info.append("versionName: ").append(upgradeInfo.versionName).append("\n");
            info.append("发布时间: ").append(upgradeInfo.publishTime).append("\n");
            info.append("安装包Md5: ").append(upgradeInfo.apkMd5).append("\n");
            info.append("安装包下载地址: ").append(upgradeInfo.apkUrl).append("\n");
            info.append("安装包大小: ").append(upgradeInfo.fileSize).append("\n");
            info.append("弹窗间隔（ms）: ").append(upgradeInfo.popInterval).append("\n");
            info.append("弹窗次数: ").append(upgradeInfo.popTimes).append("\n");
            info.append("发布类型（0:测试 1:正式）: ").append(upgradeInfo.publishType).append("\n");
            info.append("弹窗类型（1:建议 2:强制 3:手工）: ").append(upgradeInfo.upgradeType).append("\n");
            info.append("图片地址：").append(upgradeInfo.imageUrl);
        }
        LogUtil.i(TAG, info.toString());
        return info.toString();
    }

    @Override public void checkUpgrade() {
        Beta.checkUpgrade();
    }

    /**
     * Reads Beta's upgrade info fresh on each call and maps it to AppNetInfo, returning null when
     * Beta holds none.
     */
    @Override public AppNetInfo getUpgradeInfo() {
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        AppNetInfo result = null;
        StringBuilder info = new StringBuilder();
        if (upgradeInfo == null) {
            info.append("无升级信息");
        } else {
            // Also overwrites the inherited appNetInfo field, so a null result leaves the field's
            // earlier value untouched.
            appNetInfo = new AppNetInfo();
            appNetInfo.setNetVersion(upgradeInfo.versionName);
            appNetInfo.setDownloadUrl(upgradeInfo.apkUrl);
            appNetInfo.setMd5(upgradeInfo.apkMd5);
            // Following the popup-type labels above, only type 2 (forced) sets mustUpdate to 1;
            // types 1 and 3 give 0.
            appNetInfo.setMustUpdate(upgradeInfo.upgradeType == 2 ? 1 : 0);
            appNetInfo.setUpDateInfo(upgradeInfo.newFeature);
            // Both the Chinese and the English update text come from the same newFeature string.
            appNetInfo.setUpdateInfo_en(upgradeInfo.newFeature);
            result = appNetInfo;
        }
        return result;
    }


    /**
     * A manual check, or no cached info, always asks Beta; otherwise needCheckUpdate decides
     * whether to ask Beta or to answer from the cache.
     */
    @Override public void checkUpgrade(final boolean isCheck, final boolean isSilence) {
        LogUtil.i(TAG, "chechAppNetInfo isCheck :" + isCheck);
        final AppNetInfo muInfo = AppUpdateInfo.getAppNetInfoInPreferences();
        if (isCheck || muInfo == null) {//如果要手动检测 或者本地没有更新数据,进行检测...
            Beta.checkUpgrade(isCheck, isSilence);
        } else {
            if (needCheckUpdate()) {
                Beta.checkUpgrade(isCheck, isSilence);
            } else {
                // The cached preferences info is what gets passed on, but the yes/no answer comes
                // from Beta's in-memory upgrade info via hasNewVersion.
                notifyHasNewVersion(hasNewVersion(), muInfo, isCheck);
                LogUtil.i(TAG, "每隔3h检测一次,本次不需要检测app版本...");
            }
        }
    }

    /**
     * Any non-null upgrade info from Beta counts as a new version; no version numbers are compared
     * here.
     */
    @Override public boolean hasNewVersion() {
        return Beta.getUpgradeInfo() != null;
    }

    @Override public void installApp(AppNetInfo appNetInfo, boolean isMustUpdate) {
        if (appNetInfo == null) {
            Exception exception = new Exception("appNetInfo is null...");
            LogUtil.e(TAG, exception);
        } else {
            if (canDownload(appNetInfo)) {
                File file = getAppFile(appNetInfo.getDownloadUrl());
                // A local file is reused only if it exists as a regular file and its MD5 equals
                // the expected one exactly, case included; a null file or any mismatch triggers a
                // fresh download.
                boolean isAppExit = file != null && file.exists() && file.isFile() && MD5Util.getMD5(file.getAbsolutePath()).equals(appNetInfo.getMd5());
                if (isAppExit) {
                    MediaUtils.installApp(file, getContext());
                } else {
                    startDownLoadApp(appNetInfo.getDownloadUrl(), isMustUpdate);
                }
            } else {
                notifyCanDownload(appNetInfo);
            }
        }
    }


    /**
     * 升级检查失败回调
     */
    @Override public void onUpgradeFailed(boolean b) {
        LogUtil.i(TAG, "onUpgradeFailed");
        // A failed check is reported with error code -100 and the SDK's flag passed straight
        // through.
        notifyHasNewAppError(-100, getString(R.string.public_app_file_update_failed), b);
    }

    /**
     * 升级检查成功回调
     */
    @Override public void onUpgradeSuccess(boolean b) {
        LogUtil.i(TAG, "onUpgradeSuccess");
    }

    /**
     * 检查无新版本回调
     */
    @Override public void onUpgradeNoVersion(boolean b) {
        LogUtil.i(TAG, "onUpgradeNoVersion");
        // Reports no new version together with whatever getUpgradeInfo currently returns, which
        // may be null.
        notifyHasNewVersion(false, getUpgradeInfo(), b);
    }

    /**
     * 升级检查中回调
     */
    @Override public void onUpgrading(boolean b) {
        LogUtil.i(TAG, "onUpgrading");
    }

    /**
     * 下载完成回调
     */
    @Override public void onDownloadCompleted(boolean isManual) {
        LogUtil.i(TAG, "onDownloadCompleted");
    }


    @Override public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
        LogUtil.i(TAG, "onUpgrade:\n" + loadUpgradeInfo(strategy));
        // ret 0 is the success path; any other value is reported as an error with code 0.
        if (ret == 0) {
            AppNetInfo appNetInfo = getUpgradeInfo();
            Serializer serializer = new Persister();
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

            try {
                // The stored text is XML written by Persister, despite the variable name below;
                // the read side must parse it with the same serializer.
                serializer.write(appNetInfo, byteStream);
                String appNetInfo_json = byteStream.toString();
                byteStream.close();
                AppUpdateInfo.setAppNetInfoToPreferences(appNetInfo_json);
                // Reached only if serialization and storing succeeded; any exception in this block
                // is just logged, and no notification is sent then.
                notifyHasNewVersion(true, getUpgradeInfo(), isManual);
                LogUtil.i(TAG, "保存版本信息:\n" + appNetInfo_json);
            } catch (Exception e) {
                LogUtil.e(TAG, "保存版本信息出错:\n" + e.getMessage());
            }
        } else {
            notifyHasNewAppError(0, getString(R.string.public_app_file_update_failed), isManual);
        }
    }


    @Override public void onReceive(DownloadTask downloadTask) {
        LogUtil.i(TAG, "onReceive:");
        // Marks a download as running in the inherited flag.
        isDownloadingApp = true;
    }

    @Override public void onCompleted(DownloadTask downloadTask) {
        LogUtil.i(TAG, "onCompleted:");
        // Hands the SDK's saved file to the base class.
        notifyDownloadSuccess(downloadTask.getSaveFile());
    }

    @Override public void onFailed(DownloadTask downloadTask, int i, String s) {
        LogUtil.i(TAG, "onFailed:");
        // Download failures carry code 0 and the SDK's message, with the flag fixed to true.
        notifyDownloadError(0, s, true);
    }
}
