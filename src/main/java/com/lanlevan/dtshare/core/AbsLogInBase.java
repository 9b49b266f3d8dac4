/*
 * Base for a login provider that reports results to a DTLoginCallback and to an optional
 * ILoginFinishCallback. Subclasses implement login and onActivityResult and then call the
 * protected helpers. loginSuccess and loginFailed end by calling loginFinished, while loginCancel,
 * loginOnLoadingUserInfo and unInstallApp do not. The activity is held weakly, so getActivity can
 * return null once it is gone.
 */
package com.lanlevan.dtshare.core;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;

import java.lang.ref.WeakReference;

abstract public class AbsLogInBase {

    private static final String TAG = AbsLogInBase.class.getSimpleName();

    //弱引用避免 内存泄漏
    private WeakReference<Activity> activityRef;


    /**
     * Starts as an empty string; setLoginLabel returns this so calls can be chained.
     */
    private String loginLabel = "";

    private DTLoginCallback loginCallback;

    private ILoginFinishCallback loginFinishCallback;

    public AbsLogInBase(DTLoginCallback loginCallback, @NonNull Activity activity) {
        this.loginCallback = loginCallback;
        activityRef = new WeakReference<>(activity);
    }

    public String getLoginLabel() {
        return loginLabel;
    }

    public AbsLogInBase setLoginLabel(String loginLabel) {
        this.loginLabel = loginLabel;
        return this;
    }

    public void setLoginFinishCallback(ILoginFinishCallback loginFinishCallback) {
        this.loginFinishCallback = loginFinishCallback;
    }

    public Activity getActivity() {
        // May return null after the activity has been collected, so callers must check.
        return activityRef.get();
    }

    /**
     * 登录成功
     *
     * @param userInfo 用户信息
     */
    protected void loginSuccess(MineDetailInfo userInfo) {
        // A null user is turned into an ERROR_OTHERS failure, so the callback's loginSuccess is
        // never called with null.
        if (userInfo != null) {
            // The user info is saved before the broadcast and the callback, so their receivers can
            // already read it.
            NetIdentity.saveUserInfo(userInfo);
            if (getActivity() == null || getActivity().isFinishing()) {
                LogUtil.e(TAG, "loginSuccess(MineDetailInfo userInfo)-->getActivity()  is  null  or isFinishing");
            } else {
                Intent intent = new Intent();
                intent.setAction("com.lanlevan.login.stateChange");
                // The state-change broadcast is skipped when the activity is gone or finishing,
                // but the callback below still runs.
                getActivity().sendOrderedBroadcast(intent, null);
            }
            if (loginCallback != null) {
                loginCallback.loginSuccess(userInfo);
            }
        } else {
            LogUtil.e(TAG, "loginSuccess(MineDetailInfo userInfo)-->  userInfo  is null,  error");
            loginFailed(DTLoginCallback.Error.ERROR_OTHERS, "userInfo  is null");
        }

        // Runs after either branch, letting the login page close or return to its start.
        loginFinished();


    }

    /**
     * 用户取消登录
     */

    protected void loginCancel() {
        if (loginCallback != null) {
            loginCallback.loginCancel();
        }
        //用户取消登录  不需要调用 loginFinished
    }

    /**
     * 登录成功 但是账户信息没有获得
     */
    protected void loginOnLoadingUserInfo() {
        if (loginCallback != null) {
            loginCallback.loginOnLoadingUserInfo();
        }
    }

    /**
     * 登录失败
     */
    protected void loginFailed(DTLoginCallback.Error error, String msg) {

        if (loginCallback != null) {
            loginCallback.loginFailed(error, msg);
        }

        // A failure ends the flow through loginFinished, but only after the callback has been
        // told.
        loginFinished();
    }

    /**
     * 重新安装app
     */
    protected void unInstallApp(int loginType) {
        if (loginCallback != null) {
            loginCallback.unInstallApp(loginType);
        }
    }

    /**
     * 用于通知 登陆页面finish 或者 切换到登录首页
     */
    protected void loginFinished() {
        if (loginFinishCallback != null) {
            loginFinishCallback.loginFinishCallBack();
        }
    }

    /**
     * 登录动作
     */
    public abstract AbsLogInBase login(boolean isLoadUserInfo);

    /**
     * 通过onActivityResult 调用SDK 登陆
     */

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
