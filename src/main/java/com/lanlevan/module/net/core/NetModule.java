/*
 * Public entry point that forwards path setup, shared request columns and the network error text
 * to NetBase's static methods. Every method first checks whether the OkHttp client class can be
 * loaded; if it cannot, the call silently does nothing.
 */
package com.lanlevan.module.net.core;

import android.content.Context;

import com.lanlevan.module.libs.ResUtil;

/**
 *@description:  网络模块, 对外 （供外界调用的Api）
 */
public class NetModule {

    public void initPathInitialization(PathInitialization pathInitialization) {
        if (hasOkHttpClient())
            NetBase.initPathInitialization(pathInitialization);
    }

    public void addBasicColumn(String key, Number value) {
        if (hasOkHttpClient())
            NetBase.addBasicColumn(key, value.toString());
    }

    public void addBasicColumn(String key, String value) {
        if (hasOkHttpClient())
            NetBase.addBasicColumn(key, value);
    }

    public void addNetStringRes(Context context) {
        if (hasOkHttpClient())
            NetBase.addNetStringStr("infoNetworkIsError", ResUtil.getStringRes(context, "infoNetworkIsError"));
    }

    /**
     * 优雅的适配,
     * 本来 所有Api 的功能分发, 均由该Sdk的核心Api处理
     * 那么, 当Api是 空时, 调用相应方法的时候, 会抛异常;
     * 所以, 在对外的Api方法里, 先判断是否有需要调用到的方法
     */
    private boolean hasOkHttpClient() {
        try {
            // The lookup is repeated on every call because the result is not cached.
            Class.forName("okhttp3.OkHttpClient");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // The stack trace is printed, and false turns the calling method into a no-op.
            return false;
        }
        return true;
    }


}
