/*
 * Callback a login provider uses to report its outcome: success with the user info, cancel by the
 * user, the step between third-party login and loading the user info, failure with an Error, and
 * unInstallApp.
 */
package com.lanlevan.dtshare.core;

import com.lanlevan.module.net.user.MineDetailInfo;

public interface DTLoginCallback {

    /**
     * 账户登录成功
     */
    void loginSuccess(MineDetailInfo userInfo);

    /**
     * 用户自己取消
     */
    void loginCancel();

    /**
     * 调用第三方登录成功，去获取自己服务器的用户信息
     */
    void loginOnLoadingUserInfo();


    /**
     * 登录失败
     */
    void loginFailed(Error error, String msg);


    /**
     * 重新安装app
     */
    void unInstallApp(int loginType);


    /**
     * 账户相关的错误
     */
    enum Error {
        /**
         * 网络错误
         */
        ERROR_NETWORK_OFFLINE,
        /**
         * 其他错误
         */
        ERROR_OTHERS

    }

}
