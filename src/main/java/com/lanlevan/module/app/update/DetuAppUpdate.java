/*
 * Checks for updates against the app's own server. NetApp returns an XML description that Simple's
 * Persister parses into AppNetInfo; the raw text is cached in preferences. A new version is
 * decided by comparing the running version with the cached one. The check methods choose between a
 * network query and an answer from that cache, and report through the base class's notify methods.
 * getUpgradeInfo returns the inherited appNetInfo field, which holds the last parsed response.
 */
package com.lanlevan.module.app.update;

import android.text.TextUtils;
import android.util.Log;

import com.lanlevan.module.R;
import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.MD5Util;
import com.lanlevan.module.libs.MediaUtils;
import com.lanlevan.module.libs.NetworkUtil;
import com.lanlevan.module.libs.StringUtil;
import com.lanlevan.module.net.core.StringTaskListener;
import com.lanlevan.module.net.support.NetApp;

import java.io.File;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * @doc 版本更新启动类
 */

public class DetuAppUpdate extends AbsAppUpdate {

    private static final String TAG = "DetuAppUpdate";

    /** 初始化 */
    @Override protected void init() {

    }

    @Override public void checkUpgrade() {
        // The parameterless check always queries the server, as neither manual nor silent.
        getNetAppInfo(false,false);
    }

    @Override public AppNetInfo getUpgradeInfo() {
        return appNetInfo;
    }

    @Override public void checkUpgrade(final boolean isCheck, final boolean isSilence) {
        LogUtil.i(TAG, "chechAppNetInfo isCheck :" + isCheck);
        if (isCheck) {
            // Only a manual check shows the "checking" toast.
            toast(getString(R.string.public_app_is_checking_latestVersion));
        }
        final AppNetInfo muInfo = AppUpdateInfo.getAppNetInfoInPreferences();
        if (isCheck || muInfo == null) {//如果要手动检测 或者本地没有更新数据,进行检测...
            getNetAppInfo(isCheck,isSilence);
        } else {
            if (needCheckUpdate()) {
                getNetAppInfo(isCheck,isSilence);
            } else {
                LogUtil.i(TAG,"每隔3h检测一次,本次不需要检测app版本...");
                boolean hasNewVersion = hasNewVersion();
                boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(getContext());
                if (!isNetworkAvailable){
                    LogUtil.e(TAG,"网络不可用  !!!! ");
                }

                // Silence is forced off only when there is a new version and the network is up.
                // For example, new version but offline with isSilence true stays silent.
                notifyHasNewVersion(hasNewVersion, muInfo, hasNewVersion && isNetworkAvailable ? false : isSilence);
            }
        }
    }

    /**
     * Compares the running version with the version cached in preferences, not with the appNetInfo
     * field; with nothing cached it reports a new version.
     */
    @Override public boolean hasNewVersion() {
        AppNetInfo appNetInfo = AppUpdateInfo.getAppNetInfoInPreferences();
        boolean hasNewVersion = true;
        if (appNetInfo != null) {
            hasNewVersion = StringUtil.compareVersion(DTBaseApplication.getAppVersion(), appNetInfo.getNetVersion());
        }
        LogUtil.i(TAG, "是否有新版本:" + hasNewVersion);
        return hasNewVersion;
    }

    private void getNetAppInfo(final boolean isCheck,final boolean isSilence) {
        LogUtil.i(TAG, "getNetAppInfo()");
        NetApp.getAppNetInfo(new StringTaskListener() {
            @Override protected void onSuccess(int i, String result) {
                LogUtil.i(TAG, "getNetAppInfo---onSuccess()");
                if (TextUtils.isEmpty(result)) {
                    // An empty response is reported as error -100 and passes isSilence unchanged,
                    // unlike the two error paths below.
                    notifyHasNewAppError(-100, getString(R.string.public_app_file_update_failed) ,isSilence);
                } else {
                    Log.i(TAG, result);
                    Serializer serializer = new Persister();
                    try {
                        appNetInfo = serializer.read(AppNetInfo.class, result);
                        // The raw response is stored only after it parsed, because read throws
                        // first on bad input.
                        AppUpdateInfo.setAppNetInfoToPreferences(result);
                        if (appNetInfo != null) {
                            // hasNewVersion reads the preferences just written above, so storing
                            // must come before this call or the old cached version would be
                            // compared.
                            boolean hasNewVersion = hasNewVersion();
                            notifyHasNewVersion(hasNewVersion, appNetInfo, hasNewVersion ? false : isSilence );
                        }
                    } catch (Exception e) {
                        // A parse error is silent only for a non-manual check that asked for
                        // silence.
                        notifyHasNewAppError(-100, getString(R.string.public_app_upate_error_chech), isCheck ? false : isSilence);
                    }
                }
            }

            @Override protected void onFailure(int statusCode, Throwable error) {
                super.onFailure(statusCode, error);
                // A network failure passes the HTTP status code through as the error code.
                notifyHasNewAppError(statusCode, getString(R.string.public_app_upate_error_chech), isCheck ? false : isSilence);
            }
        });
    }

    @Override public void installApp(AppNetInfo appNetInfo, boolean isMustUpdate) {
        if (appNetInfo == null) {
            Exception exception = new Exception("appNetInfo is null...");
            LogUtil.e(TAG, exception);
        } else {
            if (canDownload(appNetInfo)) {
                File file = getAppFile(appNetInfo.getDownloadUrl());
                // Here the MD5 comparison ignores case, and a null or missing file or a mismatch
                // leads to a download.
                boolean isAppExit = file != null && file.exists() && file.isFile() && MD5Util.getFileMD5String(file).equalsIgnoreCase(appNetInfo.getMd5());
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
}
