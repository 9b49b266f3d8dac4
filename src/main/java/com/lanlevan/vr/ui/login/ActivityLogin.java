/*
 * Login screen offering account-and-password login or third-party login through DTShareAPI, with
 * this activity as the DTLoginCallback for both. Each callback hides the progress indicator and
 * reports the outcome by toast. Only loginSuccess finishes the screen, with RESULT_OK. Activity
 * results are also passed on to DTShareAPI.
 */
package com.lanlevan.vr.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlevan.dtshare.core.DTLoginCallback;
import com.lanlevan.dtshare.ui.DTShareAPI;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;

/**
 * 登录: 账号密码登录, 或微信、QQ、微博第三方登录; 登录成功后以 RESULT_OK 结束
 */
public class ActivityLogin extends ActivityBase implements View.OnClickListener, DTLoginCallback {

    /** 第三方平台 (友盟 SHARE_MEDIA 的序号) */
    private static final int LOGIN_SINA = 4;
    /**
     * Platform numbers passed to DTShareAPI.login by the QQ and WeChat buttons, alongside
     * LOGIN_SINA.
     */
    private static final int LOGIN_QQ = 6;
    private static final int LOGIN_WEIXIN = 8;

    private EditText etAccount;
    private EditText etPassword;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_login, container, attachToRoot);
    }

    @Override
    public void initViews() {
        setTitle(R.string.login);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.login_wechat).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_sina).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            // The account is trimmed but the password is kept exactly as typed. The account is
            // checked before the password, so only the first missing field is reported.
            String account = etAccount.getText().toString().trim();
            String password = etPassword.getText().toString();
            if (TextUtils.isEmpty(account)) {
                toast(R.string.hint_login_account);
            } else if (TextUtils.isEmpty(password)) {
                toast(R.string.hint_login_password);
            } else {
                // Progress is shown here only for account login; third-party logins first show it
                // when loginOnLoadingUserInfo is called.
                showProgress(R.string.login);
                DTShareAPI.get(this).loginDeTu(account, password, this);
            }
        } else if (id == R.id.tv_forget_password) {
            startActivity(new Intent(this, ForgetPWD.class));
        } else if (id == R.id.login_wechat) {
            DTShareAPI.get(this).login(LOGIN_WEIXIN, this);
        } else if (id == R.id.login_qq) {
            DTShareAPI.get(this).login(LOGIN_QQ, this);
        } else if (id == R.id.login_sina) {
            DTShareAPI.get(this).login(LOGIN_SINA, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to DTShareAPI after the base class handles it, whatever the request
        // code.
        DTShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loginSuccess(MineDetailInfo userInfo) {
        hideProgress();
        toast(R.string.info_login_success);
        // The caller learns of the login only through RESULT_OK; no user data is put in the
        // result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void loginCancel() {
        hideProgress();
    }

    @Override
    public void loginOnLoadingUserInfo() {
        showProgress(R.string.login);
    }

    /**
     * msg comes from the login layer and is shown as is.
     */
    @Override
    public void loginFailed(Error error, String msg) {
        hideProgress();
        toast(msg);
    }

    /**
     * Called with the chosen platform number when that platform's app is not installed.
     */
    @Override
    public void unInstallApp(int loginType) {
        hideProgress();
        toast(R.string.error_PlatformUnInstall);
    }
}
