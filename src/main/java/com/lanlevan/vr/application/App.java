/*
 * Application subclass whose init starts the app's libraries in a fixed order: routing, the
 * database delegate, file and media helpers, the calls in initJpush, social-platform registration,
 * the player, the roam cache, the downloader, analytics, the crash screen and Bugly upgrades. DBUG
 * mirrors the build's DEBUG setting and drives the test tag, social debug output and DTDelegate's
 * SQL logging. LogEnable drives router logging, LocalMediaManager debug and Bugly's debug mode.
 * The channel string is read once and shared by analytics and Bugly.
 */
package com.lanlevan.vr.application;

import android.os.Bundle;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cn.jpush.android.api.d;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlevan.datamodule.libs.LocalMediaManager;
import com.lanlevan.download.FileDownloader;
import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.module.Config;
import com.lanlevan.module.app.AppSettingInfo;
import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.offlineroam.cache.DetuRoamCacheMananger;
import com.lanlevan.vr.BuildConfig;
import com.lanlevan.vr.R;
import com.meituan.android.walle.h;
import com.player.panoplayer.DePlayInfo;
import com.player.panoplayer.PanoPlayer;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.socialize.PlatformConfig;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class App extends DTBaseApplication {

    private static final String TAG = "App";

    /**
     * Public and static, so DTDelegate reads it through its App reference for SQL logging and
     * isReleaseVersion.
     */
    public static boolean DBUG = BuildConfig.DEBUG;//是否调试模式
    private static boolean LogEnable = BuildConfig.LogEnable;

    @Override
    public void init() {
        // Set to true whatever the build flags say, unlike the other log switches in this method.
        DePlayInfo.LogEnable = true;
        Config.DEBUG = BuildConfig.DEBUG;//模块库的开关日志
        // Router logging and debug mode are switched on before ARouter.init below, so they are in
        // effect when it starts.
        if (LogEnable) {
            ARouter.openLog();     // 打开日志
            ARouter.openDebug();   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
        }
        ARouter.init(this);
        // Hands this Application to DTDelegate early, because getDaoSession opens the database
        // with this context.
        DTDelegate.init(this);
        FileUtil.init(this);
        LocalMediaManager.init(this);
        initJpush();
        initYouMeng();
        PanoPlayer.init(this);                                  //初始化播放器
        LocalMediaManager.Debug = LogEnable;           //LocalMediaManager必须在init之后
        DetuRoamCacheMananger.init(this, FileUtil.getRoamCacheDir().getAbsolutePath(), false);

        AppSettingInfo.setLanguage(Locale.CHINA);

        FileDownloader.init(this);
        TasksManager.init(this);

        //渠道名
        String channel = h.a(getApplicationContext());
        // The same channel string is reused below for the analytics config and for
        // Bugly.setAppChannel.
        LogUtil.i(TAG, "APP Channel :" + channel);

        Bundle info = getAppMetaDataBundle();

        // Analytics starts only when the meta-data bundle is available. If that bundle has no
        // UMENG_APPKEY entry, the literal default string is sent as the key.
        if (null != info) {
            String appKey = info.getString("UMENG_APPKEY", "YOUR_UMENG_APPKEY");
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getApplicationContext(), appKey,
                    channel));
        }

        CustomActivityOnCrash.install(this);  // before Bugly: Bugly's handler hands the crash on to it
        //初始化bugly
        //以下注释之下用于自动升级
        Bugly.setAppChannel(getApplicationContext(), channel);  // 设置渠道
        Beta.autoCheckUpgrade = false;  // 设置启动时自动检查更新
        // 3 * 60 * 60 * 1000 = 10,800,000 milliseconds.
        Beta.upgradeCheckPeriod = 3 * 60 * 60 * 1000;  //设置每隔三小时检测一次
        Beta.autoDownloadOnWifi = true;  //设置自动下载
        Beta.upgradeDialogLayoutId = R.layout.public_upgrade_dialog;  //设置弹出框样式
        // Bugly's own debug output follows LogEnable, not DBUG.
        Bugly.init(getApplicationContext(), getString(R.string.APP_ID_BUGLY), LogEnable);

        if (LogEnable) {
        }
    }


    //初始化极光
    private void initJpush() {
        //--初始化极光推送
        d.a(DBUG);
        d.a(this);
        // Runs only when the stored receiveMsg preference is false. It defaults to true, so a
        // fresh install skips this call.
        if (!SettingState.getReceiveMsg()) {
            d.c(getAppContext());
        }

        //极光标签与别名  只在测试环境才开启
        if (DBUG) {
            // The single tag "Test" is attached only when DBUG is true, with null passed for the
            // other arguments.
            Set<String> tags = new HashSet();
            tags.add("Test");
            d.a(this, null, tags, null);
        }
    }

    private void initYouMeng() {
        com.umeng.socialize.Config.DEBUG = DBUG;    //参数设为false可以关闭输出
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        // Each platform's id and secret come from string resources, not from code.
        String appId = getString(R.string.APP_ID_WX);
        String appSecret = getString(R.string.APP_SECRET_WX);
        PlatformConfig.setWeixin(appId, appSecret);

        appId = getString(R.string.APP_KEY_SINA);
        appSecret = getString(R.string.APP_SECRET_SINA);
        PlatformConfig.setSinaWeibo(appId, appSecret, getString(R.string.APP_CALLBACK_SINA));

        appId = getString(R.string.APP_ID_QQ);
        // For QQ, the APP_KEY_QQ resource is passed in the secret position.
        appSecret = getString(R.string.APP_KEY_QQ);
        PlatformConfig.setQQZone(appId, appSecret);

        LogUtil.i("APP", "初始化友盟");
    }
}
