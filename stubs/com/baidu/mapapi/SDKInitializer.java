/*
 * Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi.SDKInitializer, not served): there is no map engine
 * here, so initialising does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
