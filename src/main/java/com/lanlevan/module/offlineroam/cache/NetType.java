/*
 * Network policy for caching, stored as an int; getNetTypeByValue maps 1 to ALL_NET and any other
 * value to WIFI_ONLY.
 */
package com.lanlevan.module.offlineroam.cache;

public enum NetType {
    WIFI_ONLY(0), ALL_NET(1);

    public int value;

    NetType(int value) {
        this.value = value;
    }

    public static NetType getNetTypeByValue(int value) {
        switch (value) {
            case 1:
                return NetType.ALL_NET;
            default:
                return NetType.WIFI_ONLY;
        }
    }
}
