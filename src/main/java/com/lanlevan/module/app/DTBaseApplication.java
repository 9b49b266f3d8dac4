/*
 * Abstract Application base: it prepares class loading and hot-patching before anything else, then
 * sets up the shared network module, debug tooling, file storage, online configuration, language
 * and analytics, and hands off to the subclass through init(). Order matters: attachBaseContext
 * installs MultiDex, then Tinker, then registers itself for activity lifecycle callbacks, and
 * onCreate runs the remaining setup before init(). The activity list is filled by those callbacks
 * and read by isLastActivity and exit(). The static helpers read the appContext field, which is
 * only set in onCreate, so they must not run before it.
 */
package com.lanlevan.module.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.lanlevan.module.DtModule;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.NetConstants;
import com.lanlevan.module.net.core.PathInitialization;
import com.facebook.stetho.Stetho;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class DTBaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "DTBaseApplication";
    /**
     * Read only once, in initDtModule during onCreate, so a change must happen before onCreate to
     * affect DtModule's debug mode.
     */
    public static boolean DBUG = false;  //是否使用调试配置
    public static boolean LogEnable = true;
    /**
     * Null until onCreate assigns it; getAppName and getPackageInfo dereference it without a
     * check.
     */
    private static Context appContext;

    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed, in creation order.
     */
    private List<Activity> activityList = new ArrayList<Activity>();

    /**
     * 对用户自定义的Context附加在Application上，多应用于MultiDex的使用：。
     * MultiDex本质原理是通过自定义的类加载器，将分散的dex记载进来。
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LogUtil.i(TAG, "attachBaseContext()");

        // 此处有先后顺序！！先完成multiDex加载后，才能运行Tinker完成热更新
        MultiDex.install(base);

        // Runs after MultiDex.install so the patch loader can see classes from every dex.
        Beta.installTinker();

        /**
         * 注册生命周期回调接口
         */
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate()");

        // Assigned first in onCreate so code reached from initDtModule and later steps can already
        // use getAppContext().
        appContext = this;
        // 初始化模块界面配置
        initDtModule();

        /**
         * 使用Stetho监控网络等信息
         */
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Stetho is initialized only when the manifest marks the app debuggable, as read from
            // ApplicationInfo.FLAG_DEBUGGABLE.
            Stetho.initialize(
                    Stetho.newInitializerBuilder(this)
                            .enableDumpapp(
                                    Stetho.defaultDumperPluginsProvider(this))
                            .enableWebKitInspector(
                                    Stetho.defaultInspectorModulesProvider(this))
                            .build());
        }

        // 初始化文件选项
        FileUtil.init(this);

        // 初始化友盟在线参数
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        AppSettingInfo.initAppLanguage();

        //参数为false，当前页面不会做为自动页面统计; true则做为自动页面统计hooking所有类的onResume方法，统计后台为正常解析
        MobclickAgent.openActivityDurationTrack(false);


        /**
         * 设置场景标准
         */
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Called last, so a subclass's init() sees the module, files, online config and analytics
        // already set up.
        init();
    }

    /**
     * 初始化DtModule配置
     */
    private void initDtModule() {
        // DtModule.init must come before setDebugMode and the NET_MODULE calls that follow.
        DtModule.init(this);
        DtModule.setDebugMode(DBUG);
        // Supplies a fixed test base URL for debug and the NetConstants release constant for
        // release.
        PathInitialization pathInitialization = new PathInitialization() {
            @Override
            public String getDebugPath() {
                return "http://www.test.pano.example/api/mobile2/";
            }

            @Override
            public String getReleasePath() {
                return NetConstants.PATH_RELEASE_API_MOBILE;
            }
        };
        DtModule.NET_MODULE.initPathInitialization(pathInitialization);
        DtModule.NET_MODULE.addNetStringRes(this);

        // 添加公共参数
        DtModule.NET_MODULE.addBasicColumn("appversion", DTUtils.getAppVersion(this));
        // Each addBasicColumn registers a key and value pair, e.g. "appversion" mapped to the
        // versionName. The values come from DTUtils, not from this class's static helpers.
        DtModule.NET_MODULE.addBasicColumn("identifier", DTUtils.getAppIdentifier(this));
        DtModule.NET_MODULE.addBasicColumn("mobiledevice", DTUtils.getMobileDevice());
        DtModule.NET_MODULE.addBasicColumn("mobilesystem", DTUtils.getMobileSyetem());
    }

    /**
     * Subclass hook, called once at the end of onCreate.
     */
    public abstract void init();


    public void deleteTempFile() {
        // Depends on FileUtil.init from onCreate to resolve the temp file location.
        FileUtil.deleteFile(FileUtil.getTempFile().getAbsolutePath());
    }

    /**
     * 获取全局上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 获取手机App名称
     */
    public static String getAppName() {
        // Reads the label from this package's ApplicationInfo through getApplicationLabel and
        // casts the result to String.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = appContext.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String applicationName = (String) packageManager
                .getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /**
     * 获取Manifest.xml里的meta-data
     */
    public Bundle getAppMetaDataBundle() {

        Bundle metaData = null;
        ApplicationInfo appInfo;

        try {
            // GET_META_DATA is needed for appInfo.metaData to be filled. On NameNotFoundException
            // the error is logged and null is returned.
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        }

        return metaData;
    }

    public static PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        PackageManager manager = appContext.getPackageManager();

        try {
            // Flag 0 asks for no extra package details. Returns null if the lookup throws.
            packageInfo = manager.getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    public static String getAppVersion() {
        return getPackageInfo().versionName;
    }

    public static String getAppIdentifier() {
        return getPackageInfo().packageName;
    }

    public static String getMobileDevice() {
        // Device model string from Build.MODEL. getMobileSyetem returns the OS release string,
        // such as "8.1.0".
        return Build.MODEL;
    }

    public static String getMobileSyetem() {
        return Build.VERSION.RELEASE;
    }

    public boolean isLastActivity() {
        // True only when exactly one tracked activity is still alive. For example, with two
        // activities created and one destroyed, the size is 1.
        return activityList.size() == 1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityList.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    public void exit() {
        LogUtil.e(TAG, "exit()");
        for (Activity activity : activityList) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Each tracked activity gets a finish() request, and then the process is killed right
        // away. Any work still queued behind those requests does not get to run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
