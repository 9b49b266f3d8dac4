/*
 * Singleton that holds a weak reference to a context and picks which AbsAppUpdate implementation
 * to use from an UpdateStrategy, defaulting to detu. setContext must be called before getContext,
 * since the reference is null until then. getAppUpdate creates the matching implementation lazily
 * and keeps it until the strategy changes.
 */
package com.lanlevan.module.app.update;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * App更新工具类
 * <p>
 */
public class AppUpdateManager {
    private static final String TAG = "AppUpdateManager";

    //默认更新策略
    private static final UpdateStrategy def_UpdateStrategy = UpdateStrategy.detu;
    //上下文引用
    private WeakReference<Context> contextWeakReference;
    //更新策略
    private UpdateStrategy updateStrategy;
    //更新App抽象父类
    private AbsAppUpdate appUpdate;
    //私有单例
    private static AppUpdateManager upDtateManager;


    //重写构造方法，初始策略
    private AppUpdateManager() {
        //初始化更新策略
        updateStrategy = def_UpdateStrategy;
    }


    /**
     * Returns null once the referenced context has been collected; the weak reference does not
     * keep the context alive.
     */
    Context getContext() {
        return contextWeakReference.get();
    }

    /**
     * 获得app更新单例
     *
     * @return
     */
    public static synchronized AppUpdateManager getInstance() {
        if (upDtateManager == null) {
            synchronized (AppUpdateManager.class) {
                if (upDtateManager == null)
                    upDtateManager = new AppUpdateManager();
            }
        }
        return upDtateManager;
    }

    /**
     * 设置上下文对象
     *
     * @param context
     */
    public AppUpdateManager setContext(Context context) {
        // Each call replaces the reference. It returns the singleton field, which is this object
        // when reached through getInstance.
        this.contextWeakReference = new WeakReference<>(context);
        return upDtateManager;
    }

    /**
     * 设置App更新策略
     *
     * @param updateStrategy
     * @return
     */
    public AppUpdateManager setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
        return this;
    }

    /**
     * 获得App更新任务
     *
     * @return 获得App更新任务
     */
    public AbsAppUpdate getAppUpdate() {
        if (updateStrategy == null) {
            updateStrategy = def_UpdateStrategy;
        }


        // A cached instance of the other type is replaced, so switching strategy discards the old
        // updater and its state; for any other strategy value the cached instance, possibly null,
        // is returned unchanged.
        if (updateStrategy == UpdateStrategy.bugly) {
            if (appUpdate == null || !(appUpdate instanceof BuglyUpdate)) {
                appUpdate = new BuglyUpdate();
            }
        } else if (updateStrategy == UpdateStrategy.detu) {
            if (appUpdate == null || !(appUpdate instanceof DetuAppUpdate)) {
                appUpdate = new DetuAppUpdate();
            }
        }
        return appUpdate;
    }

}
