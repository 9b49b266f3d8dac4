/*
 * Username and password login built on AbsLogInBase. setLoginInfo stores the credentials, login
 * sends them with the login label to NetIdentity.login, and the listener turns the server reply
 * into loginSuccess or loginFailed. Call setLoginInfo before login, or null credentials are sent.
 */
package com.lanlevan.dtshare.core.detu;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.lanlevan.dtshare.core.AbsLogInBase;
import com.lanlevan.dtshare.core.DTLoginCallback;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;

import java.util.List;

public class DetuLogin extends AbsLogInBase {


    private static final String TAG = "DetuLogin";
    private String userName;
    private String userPassword;
    /**
     * Success needs exactly one user record, which is saved through NetIdentity.saveUserInfo
     * before loginSuccess. An empty, null or multi-item list fails with the server message.
     */
    private JsonToDataListener<MineDetailInfo> mloginJsonToDataListener = new JsonToDataListener<MineDetailInfo>() {
        @Override
        public void onSuccess(int code, String message, NetData<MineDetailInfo> data) {
            LogUtil.i(TAG,  "服务端返回登录信息成功。。。。");
            List<MineDetailInfo> baseList = data.getData();
            if(baseList!=null&&baseList.size()==1){
                MineDetailInfo info = baseList.get(0);
                NetIdentity.saveUserInfo(info);
                loginSuccess(info);
            }else{
                loginFailed( DTLoginCallback.Error.ERROR_OTHERS,data.getMsg());
            }
        }

        @Override
        public void onFailure(int code, Throwable e) {
            // Network failures are reported as ERROR_OTHERS with the exception's message.
            loginFailed( DTLoginCallback.Error.ERROR_OTHERS,e.getMessage());
        }
    };

    public DetuLogin(DTLoginCallback dtLoginCallback, @NonNull Activity activity) {
        super(dtLoginCallback, activity);
    }

    public DetuLogin setLoginInfo(String userName, String userPassword) {
        this.userName = userName;
        this.userPassword = userPassword;
        return this;
    }


    @Override
    public DetuLogin login(boolean isLogin) {
        NetIdentity.login(userName, userPassword, getLoginLabel(), mloginJsonToDataListener);
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
