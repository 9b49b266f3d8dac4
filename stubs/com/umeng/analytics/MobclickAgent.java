/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry serves.
 * Only the members the app calls; nothing is sent anywhere: page and session events are written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL, E_UM_GAME
    }

    public static class UMAnalyticsConfig {
        final Context context;
        final String appKey;
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    private static boolean activityDurationTrack = true;
    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;

    public static void startWithConfigure(UMAnalyticsConfig config) {
        Log.i(TAG, "start appkey=" + config.appKey + " channel=" + config.channelId);
    }

    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void onPageStart(String pageName) {
        Log.i(TAG, "page start: " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.i(TAG, "page end: " + pageName);
    }
}
