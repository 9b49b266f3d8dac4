/*
 * Keeps update state in a private SharedPreferences file: the hour of the last update check as a
 * yyyyMMddHH number, and the raw XML of the last server reply. needCheckAppUpdate both decides
 * whether enough time has passed and records the new check time. getAppNetInfoInPreferences parses
 * the stored XML back into an AppNetInfo. All access goes through the application context from
 * DTBaseApplication.
 */
package com.lanlevan.module.app.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.libs.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 用来描述App更新信息，需不需要更新：
 * 1，yyyyMMddHH 格式的当前时间与上次检查时间相差不小于3时检查
 * 2，不需要get请求
 * <p>
 */
public class AppUpdateInfo {
    private static final String TAG = AppUpdateInfo.class.getSimpleName();

    private static final String APPUpdateInfo = "SpCameraAppUpdateInfo";
    private static final String DateFormateString = "yyyyMMddHH";

    private static String KEY_APP_CHECK_UPDATE_TIME = "appCheckUpDateTimer";//app 检测更新时间
    private static String KEY_APP_NET_INFO = "appNetInfo";//app 网络更新信息

    /**
     * This single formatter is shared by every method here, and SimpleDateFormat keeps internal
     * state, so calls from several threads at once need outside synchronization.
     */
    static SimpleDateFormat df = new SimpleDateFormat(DateFormateString);

    private static Context getContext() {
        return DTBaseApplication.getAppContext();
    }

    private static SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(APPUpdateInfo, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getSpEditor() {
        return getPreferences().edit();
    }


    /**
     * 设置上次检查App更新时间
     */
    private static void setCheckAppupdateTime() {
        long millis = Calendar.getInstance().getTimeInMillis();
        // Formatting to yyyyMMddHH and parsing as a long gives a number that grows with time but
        // does not count hours.
        long l = Long.parseLong(df.format(millis));
        getSpEditor().putLong(KEY_APP_CHECK_UPDATE_TIME, l).commit();
    }


    /**
     * 获得上次App是否更新时间
     *
     * @return
     */
    private static long getLastCheckAppupdateTime() {
        return getPreferences().getLong(KEY_APP_CHECK_UPDATE_TIME, 0);
    }


    /**
     * 是否需要检查更新
     * 规则：yyyyMMddHH 当前时间，和上次检查更新的时间，差值不小于3时，需要检查更新
     */
    public static boolean needCheckAppUpdate() {
        boolean isNeed = false;
        long lastCheckAppupdateTime = getLastCheckAppupdateTime();
        long millis = Calendar.getInstance().getTimeInMillis();
        long nowUpdateTime = Long.parseLong(df.format(millis));
        Log.i(TAG, "上次检测时间:" + lastCheckAppupdateTime);
        Log.i(TAG, "本次检测时间:" + nowUpdateTime);
        Log.i(TAG, "间隔检测时间:" + (nowUpdateTime - lastCheckAppupdateTime) + "");

        // Within one day the difference is plain hours, so hour 9 then hour 12 gives 3 and passes.
        // A change of day adds 100 less the hour drop, e.g. hour 23 to the next day's hour 0 gives
        // 77, so any later day passes; with nothing stored, the default 0 makes the difference
        // huge.
        isNeed = nowUpdateTime - lastCheckAppupdateTime >= 3;

        LogUtil.i(TAG, "是否需要检测:" + String.valueOf(isNeed));

        // The time is saved whether or not a check was needed, so each call restarts the
        // three-hour wait.
        setCheckAppupdateTime();//存储本次检测时间到SP
        return isNeed;
    }

    /**
     * 将服务器返回的参数值存入Preferences
     *
     * @param downloadAppNetInfo
     */
    public static void setAppNetInfoToPreferences(String downloadAppNetInfo) {
        // Stores the text as given; it is parsed only when read back.
        getSpEditor().putString(KEY_APP_NET_INFO, downloadAppNetInfo).commit();
    }

    /**
     * 获得Preferences 中App 升级信息值
     *
     * @return 为空，则用户没有请求get 请求检测App更新，否则，从Sp中取出该值
     */
    public static AppNetInfo getAppNetInfoInPreferences() {
        AppNetInfo appNetInfo = null;
        String xmlString = getPreferences().getString(KEY_APP_NET_INFO, "");
        // Missing text and text that fails to parse both give null, so callers cannot tell the two
        // cases apart.
        if (TextUtils.isEmpty(xmlString)) {
            LogUtil.e(TAG, "没有保存app 更新信息,需要执行App 更新检查");
        } else {
            Log.i(TAG, xmlString);
            Serializer serializer = new Persister();
            try {
                appNetInfo = serializer.read(AppNetInfo.class, xmlString);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, e);
                appNetInfo = null;
            }
        }
        return appNetInfo;
    }


}
