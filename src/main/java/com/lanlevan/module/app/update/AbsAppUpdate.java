/*
 * Shared base for app update flows: subclasses decide how to check and install, while this class
 * supplies the dialogs, the network choice, the download and the callbacks around it.
 * startDownLoadApp downloads through NetBase.downloadFile, whose listener calls the notify*
 * methods. These keep isDownloadingApp current, forward to the AppUpdateListener hooks that drive
 * the notification progress bar, and finally report to the AppUpdateCallback. Dialogs and toasts
 * use the context held by the AppUpdateManager singleton and are skipped with a log line when it
 * is null.
 */
package com.lanlevan.module.app.update;

import android.app.Application;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lanlevan.module.R;
import com.lanlevan.module.app.AppSettingInfo;
import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.dialog.DTTipDialog;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.MediaUtils;
import com.lanlevan.module.libs.NetworkUtil;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.OnDownloadListener;

import java.io.File;
import java.util.Locale;

public abstract class AbsAppUpdate extends AppUpdateListener {
    protected static final String TAG = "AbsAppUpdate";
    //网络请求数据
    protected AppNetInfo appNetInfo;
    //是否自动更新
    private boolean isAutoUpdate = false;
    //正在下载中
    protected boolean isDownloadingApp = false;
    //进度条状态栏显示管理类
    private NotifyProgressManager notifyProgressManager = new NotifyProgressManager();
    //移动网络 -->提示下载对话框
    private DTTipDialog tipIsDownLoadDialog;
    //更新App 对话框
    private DTTipDialog updateDialog;
    //更新App回调
    private AppUpdateCallback appUpdateCallback;

    /**
     * Hands its own progress manager to the parent, so the parent's notifityProgressManager and
     * this notifyProgressManager are one object: showNotification shows it and the listener hooks
     * update it.
     */
    public AbsAppUpdate() {
        setNotifityProgressManager(notifyProgressManager);
    }


    /**
     * 初始化方法
     */
    protected abstract void init();


    /**
     * 设置，是否自动更新App
     *
     * @param isautoUpdate    true 自动更新，false，提示用户
     * @param checkForUpgrade
     */
    public abstract void checkUpgrade(boolean isautoUpdate, boolean checkForUpgrade);

    /**
     * 设置，是否自动更新App
     *
     * @param isautoUpdate true 自动更新，false，提示用户
     */
    public AbsAppUpdate setAutoUpdate(boolean isautoUpdate) {
        this.isAutoUpdate = isautoUpdate;
        return this;
    }

    /**
     * 设置，更新App回报接口，监听升级状态
     *
     * @param appUpdateCallback
     */
    public AbsAppUpdate setAppUpdateCallback(AppUpdateCallback appUpdateCallback) {
        this.appUpdateCallback = appUpdateCallback;
        return this;
    }


    /**
     * 对外提供检查App是否更新接口
     * 需要实现
     **/
    public abstract void checkUpgrade();

    /**
     * 当前是否有新的版本信息
     *
     * @return
     */
    public abstract boolean hasNewVersion();

    /**
     * 获得新版本的版本号，没有保存的更新信息时返回当前版本号
     *
     * @return
     */
    public String getNewVersionName() {
        // Uses the last server reply saved in preferences; when none is saved or it fails to
        // parse, the installed app's own version is returned instead.
        AppNetInfo appNetInfoInPreferences = AppUpdateInfo.getAppNetInfoInPreferences();
        return appNetInfoInPreferences != null ? appNetInfoInPreferences.getNetVersion() : DTBaseApplication.getAppVersion();
    }

    /**
     * 得到更新信息
     *
     * @return
     */
    public abstract AppNetInfo getUpgradeInfo();


    /**
     * 安装下载好的 安装包到系统
     * 需要实现
     *
     * @param appNetInfo
     */
    public abstract void installApp(AppNetInfo appNetInfo, boolean isSilence);


    /**
     * 弹出Toast提示
     *
     * @param text
     */
    protected void toast(String text) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            LogUtil.i(TAG, "toast() --> getContext is null !!!");
        }
    }

    /**
     * 提示用户，有新的版本
     *
     * @param appNetInfo
     */
    protected AbsAppUpdate showNewAppInfoInDialog(final AppNetInfo appNetInfo) {
        // Only one update dialog is kept; one still showing from an earlier call is dismissed
        // before the new one replaces it.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (getContext() != null) {
            updateDialog = new DTTipDialog(getContext());
            updateDialog.setCancelable(!appNetInfo.getMustUpdate());//必须更新，不可取消
            // Line breaks and tabs are stripped from the server version before it is formatted
            // into the title.
            String title = String.format(getContext().getResources().getString(R.string.public_app_newAppVersion), appNetInfo.getNetVersion().replaceAll("\n", "").replaceAll("\t", ""));

            String updateInfo;
            // Compared by identity with Locale.ENGLISH, so any other locale, including other
            // English ones, gets the default text.
            if (AppSettingInfo.getAppSettingLanguage() == Locale.ENGLISH) {//英文
                updateInfo = appNetInfo.getUpdateInfo_en();
            } else {//默认
                updateInfo = appNetInfo.getUpDateInfo();
            }

            updateDialog.getMessageTextView().setGravity(Gravity.LEFT);
            updateDialog.setTitle(title)
                    .updataMessage(updateInfo)//添加更新描述
                    .setOnPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateDialog.dismiss();
                            // Accepting hands the same info to the subclass's installApp with
                            // isSilence false.
                            installApp(appNetInfo, false);
                        }
                    })
                    .setOnNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateDialog.dismiss();
                            if (appNetInfo.getMustUpdate()) {//必须升级，点击取消按钮--》直接退出
                                // Declining a mandatory update exits the app, but only when the
                                // application object is a DTBaseApplication; otherwise the dialog
                                // just closes.
                                Application applicationContext = (Application) getContext().getApplicationContext();
                                if (applicationContext instanceof DTBaseApplication) {
                                    ((DTBaseApplication) applicationContext).exit();
                                }
                            }
                        }
                    })
                    .show();
        } else {
            LogUtil.i(TAG, "showIsDownLoadDialog() -- Context is null  !!!");
        }
        return this;
    }

    /**
     * 非wifi网络下，提示用户是否下载
     *
     * @param appNetInfo
     * @return
     */
    protected AbsAppUpdate showIsDownLoadDialog(final AppNetInfo appNetInfo) {
        if (tipIsDownLoadDialog != null) {
            tipIsDownLoadDialog.dismiss();
        }
        if (getContext() != null) {
            tipIsDownLoadDialog = new DTTipDialog(getContext());
            tipIsDownLoadDialog.updataMessage(R.string.public_app_not_in_wifi_net_isDownLoad)
                    .setOnPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipIsDownLoadDialog.dismiss();
                            // Set before installApp so that if the subclass calls canDownload
                            // again, mobile data is accepted without a second prompt; the flag
                            // stays true for later updates as well.
                            isAutoUpdate = true;
                            installApp(appNetInfo, false);//移动数据，手动提示 下载App
                        }
                    })
                    .setOnNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipIsDownLoadDialog.dismiss();
                        }
                    })
                    .show();
        } else {
            LogUtil.i(TAG, "showIsDownLoadDialog() -- Context is null  !!!");
        }
        return this;
    }

    /**
     * 提示用户升级信息，通知栏更新进度
     */
    protected void showNotification() {
        if (notifyProgressManager != null) {
            notifyProgressManager.show();
        } else {
            LogUtil.i(TAG, "notifityProgressManager is  null...");
        }
    }


    /**
     * 根据URL获取文件的名字
     *
     * @param downLoadUrl
     * @return
     */
    protected File getAppFile(String downLoadUrl) {
        String path;
        // Keeps the last path segment with its leading slash, e.g. a URL ending in /files/app.apk
        // gives /app.apk; a string with no slash falls back to a fixed file name.
        if (downLoadUrl.contains("/")) {
            path = downLoadUrl.substring(downLoadUrl.lastIndexOf("/"), downLoadUrl.length());
        } else {
            path = "detuSpCamera_null.apk";
        }
        return new File(FileUtil.getAppDownLoadSavePath(path));
    }

    /**
     * Null when no context was set or the weak reference was cleared; the toast, dialog and string
     * helpers check for this.
     */
    protected Context getContext() {
        return AppUpdateManager.getInstance().getContext();
    }


    /**
     * 是否需要更新
     *
     * @return
     */
    protected boolean needCheckUpdate() {
        // Delegates to AppUpdateInfo.needCheckAppUpdate, which also records the current hour as
        // the last check, so a second call within the same hour returns false.
        return AppUpdateInfo.needCheckAppUpdate();
    }

    /**
     * 是否能下载【自动更新|wifi网络】
     *
     * @param appNetInfo
     */
    protected boolean canDownload(AppNetInfo appNetInfo) {//是否能下载更新（false，移动网络环境，并弹出提示框）
        boolean canDownLoad = true;
        // Wi-Fi or auto-update allows the download at once; otherwise the mobile-data prompt is
        // shown and false is returned, leaving the download to the prompt's positive button.
        if (isAutoUpdate || NetworkUtil.checkWifiConnected(getContext())) {
            //自动更新或者是wifi网络，直接更新
        } else {//移动网路提示用户手动下载App
            canDownLoad = false;
            showIsDownLoadDialog(appNetInfo);
        }
        return canDownLoad;
    }


    /**
     * 通知
     *
     * @param hasNewVersion 是否有新的版本
     * @param appNetInfo    如果有新版本，则该类不为空
     * @param isSilence     true,后台静默更新,false,提示用户更新（更新进度；安装程序）
     */
    protected void notifyHasNewVersion(boolean hasNewVersion, AppNetInfo appNetInfo, boolean isSilence) {
        if (hasNewVersion) {//app有新的版本
            LogUtil.i(TAG, "app 有新版本...");
            if (appNetInfo != null) {
                // When the check is silent, a new version is only logged; the dialog and
                // appUpdateStart happen only for interactive checks.
                if (!isSilence) {//提示用户APP更新,
                    showNewAppInfoInDialog(appNetInfo);
                    // appUpdateStart fires as soon as the dialog is shown, before the user
                    // chooses; appUpdateFinish comes only from the download success or error
                    // paths.
                    if (appUpdateCallback != null) {
                        appUpdateCallback.appUpdateStart();
                    }
                } else {
                    LogUtil.e(TAG, "notifyHasNewVersion() isSilence  =  false !!! ");
                }
            } else {
                LogUtil.e(TAG, "notifyHasNewVersion() AppNetInfo  is null !!! ");
            }
        } else {
            LogUtil.i(TAG, "app 已是最新版本...");
            if (!isSilence) {
                toast(getString(R.string.public_app_Is_new));//静默升级不需要提示到UI
            }
        }
    }

    /**
     * 提示用户是否在非wifi网络下下载
     *
     * @param appNetInfo
     */
    protected void notifyCanDownload(AppNetInfo appNetInfo) {
        showIsDownLoadDialog(appNetInfo);
    }

    /**
     * 通知App 开始下载了
     */
    protected void notifyDownloadStart() {
        onDownLoadAppStart();
    }

    /**
     * 通知App更新下载进度
     *
     * @param progress 当前下载进度
     */
    protected void notifyDownloadProgress(int progress) {
        // isDownloadingApp becomes true with the first progress report, not when the download
        // starts; success and error set it back to false.
        isDownloadingApp = true;
        onDownLoadAppProgressChanged(progress);
    }


    /**
     * 下载成功回调，可以安装新App
     *
     * @param appFile
     */
    protected void notifyDownloadSuccess(File appFile) {//App 下载完成
        isDownloadingApp = false;
        LogUtil.i(TAG, "文件下载成功...");
        onDownLoadAppSucccess(appFile);
        // The listener hook runs first to mark the notification complete. Installation follows
        // only if the file exists and an application context is available, and appUpdateFinish is
        // called in every case.
        if (appFile != null && appFile.exists()) {//成功更新，提示安装
            Context appContext = DTBaseApplication.getAppContext();
            if (appContext != null) {
                MediaUtils.installApp(appFile, appContext);
            } else {
                LogUtil.e(TAG, "DTBaseApplication.getAppContext()  is  null !!!");
            }
        } else {
            LogUtil.i(TAG, "文件不存在...");
        }
        if (appUpdateCallback != null) {
            appUpdateCallback.appUpdateFinish();
        }
    }

    /**
     * App下载失败
     *
     * @param errorCode
     * @param errorMessage
     */
    protected void notifyDownloadError(int errorCode, String errorMessage, boolean isSilence) {
        isDownloadingApp = false;
        LogUtil.i(TAG, "文件下载失败...code:" + errorCode + "\tmsg:" + errorMessage);
        onDownLoadAppError(errorCode, errorMessage, isSilence);
        if (appUpdateCallback != null) {
            appUpdateCallback.appUpdateFinish();
        }
    }

    /**
     * 提示用户App 更新失败，
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息，给用户看
     * @param isSilence    true 静态升级，false，显示升级到UI
     */
    protected void notifyHasNewAppError(int errorCode, String errorMessage, boolean isSilence) {
        if (!isSilence) {
            toast(errorMessage);
        }
    }

    /**
     * 下载文件并且保存到默认位置
     *
     * @param downLoadUrl App下载地址
     * @param isSilence   true,后台静默下载，false，toast提示
     */
    protected void startDownLoadApp(final String downLoadUrl, final boolean isSilence) {
        // An empty or null URL is only logged; no notification, toast or callback follows.
        if (TextUtils.isEmpty(downLoadUrl)) {
            LogUtil.e(TAG, new Exception("downLoadUrl is null..."));
        } else {
            //通知用户，后台下载
            toast(getString(R.string.public_app_tip_download_background));
            // The toast and notification appear on every call, even when a download is already
            // running and this call starts nothing new.
            showNotification();

            if (isDownloadingApp) {
                LogUtil.i(TAG, "new  app isDownloading... ");
            } else {
                LogUtil.i(TAG, "app 下载地址:" + downLoadUrl);
                //获得App的文件名字
                String path = downLoadUrl.substring(downLoadUrl.lastIndexOf("/"), downLoadUrl.length());
                final File appFile = new File(FileUtil.getAppDownLoadSavePath(path));
                notifyDownloadStart();//开始下载
                NetBase.downloadFile(downLoadUrl, appFile.getAbsolutePath(), new OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String downFilePath, String downLoadUrl) {
                        notifyDownloadSuccess(appFile);
                    }

                    @Override
                    public void onDownloading(String downFilePath, String downLoadUrl, int downloadProgress) {
                        notifyDownloadProgress(downloadProgress);
                    }

                    @Override
                    public void onDownloadFailed(String downFilePath, String downLoadUrl, Exception e) {
                        // Always reports code 0. That is not ERRORCODE_NETERROR (-1), so an
                        // interactive failure shows the public_app_file_update_failed text rather
                        // than the network message.
                        notifyDownloadError(0, getString(R.string.error_network), isSilence);
                    }
                });
            }
        }
    }


    protected String getString(@StringRes int stringResId) {
        // Returns an empty string when there is no context, so callers always receive a non-null
        // value.
        return getContext() != null ? getContext().getString(stringResId) : "";
    }

}
