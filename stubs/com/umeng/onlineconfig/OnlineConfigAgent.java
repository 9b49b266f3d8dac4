/*
 * Stand-in for the Umeng online-config SDK (com.umeng.onlineconfig.OnlineConfigAgent), which no registry serves.
 * There is no Umeng server here: the online parameters are kept in the app's SharedPreferences
 * "umeng_online_config" (key -> value); a missing parameter reads as "" as with the real SDK.
 */
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

    private static final String PREFERENCES_NAME = "umeng_online_config";

    private static OnlineConfigAgent instance;

    public static synchronized OnlineConfigAgent getInstance() {
        if (instance == null) {
            instance = new OnlineConfigAgent();
        }
        return instance;
    }

    /**
     * The real SDK fetches the parameters from the Umeng server; the stand-in keeps the stored ones.
     */
    public void updateOnlineConfig(Context context) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
