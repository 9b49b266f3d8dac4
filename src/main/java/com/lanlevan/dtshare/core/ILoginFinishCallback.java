package com.lanlevan.dtshare.core;

public interface ILoginFinishCallback {

    /**
     * 用于通知 登陆页面finish 登录结束后 必须要走这个回调  以便内部 去执行相关操作
     */
    void loginFinishCallBack();
}
