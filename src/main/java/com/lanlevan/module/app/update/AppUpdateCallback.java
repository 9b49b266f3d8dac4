package com.lanlevan.module.app.update;

public interface AppUpdateCallback {

    //app开始更新
    void appUpdateStart();
    //app 更新完成
    void appUpdateFinish();
}
