/*
 * Holds the shared NetModule instance and routes the debug switch into Config.DEBUG; init takes a
 * context but does nothing with it.
 */
package com.lanlevan.module;

import android.content.Context;

import com.lanlevan.module.net.core.NetModule;

/**
 * 模块初始化入口
 */
public class DtModule {

    public static final NetModule NET_MODULE = new NetModule();

    // 模块无需保存应用上下文
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
        Config.DEBUG = debug;
    }
}
