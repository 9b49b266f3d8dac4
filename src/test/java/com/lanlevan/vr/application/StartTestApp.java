package com.lanlevan.vr.application;

import com.lanlevan.module.libs.FileUtil;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

import java.lang.reflect.Field;

/**
 * The real App. FileUtil keeps the folder of the process's first app, and under Robolectric each test has its own;
 * Bugly's reports go to this machine (a closed port) instead of Bugly's hosts.
 */
public class StartTestApp extends App {
    @Override
    public void onCreate() {
        try {
            Field rootDir = FileUtil.class.getDeclaredField("ROOTDIR");
            rootDir.setAccessible(true);
            rootDir.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StrategyBean.a = StrategyBean.b = StrategyBean.c = "http://127.0.0.1:9/rqd";
        super.onCreate();
    }
}
