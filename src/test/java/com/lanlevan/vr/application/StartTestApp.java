package com.lanlevan.vr.application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlevan.module.net.NetTestApp;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The real App. FileUtil keeps the folder of the process's first app, and under Robolectric each test has its own;
 * Bugly's reports go to this machine (a closed port) instead of Bugly's hosts. ARouter finds its route tables by
 * scanning the app's dex files, or through the register() calls the arouter-register Gradle plugin writes into
 * LogisticsCenter.loadRouterMap(): there is no dex here and Maven has no such plugin, so this stands in for them.
 */
public class StartTestApp extends App {
    @Override
    public void onCreate() {
        NetTestApp.forgetFirstAppsFolder();
        try {
            // ARouter keeps its state in statics: it starts afresh with this test's app (App.init calls ARouter.init),
            // its tables registered as the plugin would, the app's and arouter-api's own (the interceptor service)
            Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
                    .getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"Root$$app", "Providers$$app", "Root$$arouterapi", "Providers$$arouterapi"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StrategyBean.a = StrategyBean.b = StrategyBean.c = "http://127.0.0.1:9/rqd";
        super.onCreate();
    }
}
