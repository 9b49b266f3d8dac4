/*
 * Stores the chosen NetType as its int value in private "roam_cache" SharedPreferences, and reads
 * back WIFI_ONLY when nothing is stored.
 */
package com.lanlevan.module.offlineroam.cache;

import android.content.Context;
import android.content.SharedPreferences;

class RoamCachePreferences {
    private static final String KEY_NET_TYPE = "net_type";
    private SharedPreferences sharedPreferences;

    public RoamCachePreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("roam_cache", Context.MODE_PRIVATE);
    }

    public void setNetType(NetType netType) {
        // commit() writes synchronously on the calling thread and returns whether the write
        // succeeded, unlike apply().
        sharedPreferences.edit().putInt(KEY_NET_TYPE, netType.value).commit();
    }

    public NetType getNetType() {
        return NetType.getNetTypeByValue(sharedPreferences.getInt(KEY_NET_TYPE, NetType.WIFI_ONLY.value));
    }

}
