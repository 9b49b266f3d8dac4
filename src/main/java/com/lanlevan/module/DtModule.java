package com.lanlevan.module;

import android.content.Context;

import com.lanlevan.module.net.core.NetModule;

/**
 * 模块初始化入口
 */
public class DtModule {

    public static final NetModule NET_MODULE = new NetModule();

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setDebugMode(boolean debug) {
        Config.DEBUG = debug;
    }
}
