/*
 * Runs a third-party login through the Umeng social SDK, then a server login. login() checks that
 * the app is installed and the platform supported, then starts OAuth with MUMOauthListener. On
 * success, that listener hands the auth map straight to MUMAuthListener for Twitter, or asks the
 * SDK for profile info on other platforms. MUMAuthListener merges the auth data into the profile
 * and posts it to the per-platform server login, whose reply reaches mloginJsonToDataListener. The
 * host activity must forward onActivityResult so the SDK can deliver its callbacks.
 */
package com.lanlevan.dtshare.core.umeng;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lanlevan.dtshare.core.AbsLogInBase;
import com.lanlevan.dtshare.core.AppInstall;
import com.lanlevan.dtshare.core.DTLoginCallback;
import com.lanlevan.dtshare.core.LoginfromThirdParty;
import com.lanlevan.dtshare.core.ShareMedia;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包含的登录方式（包括国际版）
 * 微信、新浪、QQ、facebook、推特
 */
public class UmengLogin extends AbsLogInBase {


    private static final String TAG = "UmengLogin";

    /**
     * Index into SHARE_MEDIA.values(), not an enum. It stays 0 unless setShareMedia is called
     * before login().
     */
    private int share_media;
    /**
     * Static, so every instance shares one API object, and the most recently constructed instance
     * sets it.
     */
    private static UMShareAPI umShareAPI;

    public UmengLogin(DTLoginCallback mLoginCallback, @NonNull Activity activity) {
        super(mLoginCallback, activity);
        umShareAPI = UMShareAPI.get(activity);
    }

    /**
     * Returns this so it can be chained straight into login().
     */
    public UmengLogin setShareMedia(int share_media) {
        this.share_media = share_media;
        return this;
    }


    @Override
    public UmengLogin login(boolean bLoadingUserInfo) {
        // If the app is missing, unInstallApp handles it. If the app is installed but the platform
        // is unsupported, the login fails with "Not Support".
        if (AppInstall.isInstall(getActivity(), share_media)) {
            if (ShareMedia.umengShareSupport(share_media)) {
                // Ordinal lookup, so the int must follow the SDK enum's order. An index past the
                // end throws ArrayIndexOutOfBoundsException.
                SHARE_MEDIA mShare_media = SHARE_MEDIA.values()[share_media];
                umShareAPI.doOauthVerify(getActivity(), mShare_media, new MUMOauthListener(bLoadingUserInfo));
            } else {
                LogUtil.e(TAG, "此平台不支持登录 !!! ");
                loginFailed(DTLoginCallback.Error.ERROR_OTHERS, "Not Support");
            }
        } else {
            unInstallApp(share_media);
        }


        // Returns at once; the outcome arrives later through the listener callbacks.
        return this;
    }


    /**
     * Handles the server's login reply. Only a list holding exactly one MineDetailInfo counts as
     * success.
     */
    private JsonToDataListener<MineDetailInfo> mloginJsonToDataListener = new JsonToDataListener<MineDetailInfo>() {
        @Override
        public void onSuccess(int responseCode, String responseMessage, NetData<MineDetailInfo> response) {
            Log.w(TAG, "服务端返回登录信息成功。。。。");

            List<MineDetailInfo> datalist = response.getData();
            // A null list, or a size of 0 or 2, fails with the server's message instead of picking
            // an entry.
            if (datalist == null || datalist.size() != 1) {
                Log.e(TAG, "LoginCallBack is  null...");
                loginFailed(DTLoginCallback.Error.ERROR_OTHERS, response.getMsg());
                return;
            }
            MineDetailInfo mineDetailInfo = datalist.get(0);
            loginSuccess(mineDetailInfo);
        }

        @Override
        public void onFailure(int responseCode, Throwable e) {
            loginFailed(DTLoginCallback.Error.ERROR_OTHERS, e.getMessage());
        }

    };


    /**
     * First stage: receives the OAuth result and passes the requestInfo flag on to the second
     * stage.
     */
    private class MUMOauthListener implements UMAuthListener {
        private boolean requestInfo;

        private MUMOauthListener(boolean requestInfo) {
            this.requestInfo = requestInfo;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            LogUtil.i(TAG, "umOauthListener--->onComplete()");

            if (data != null) {
                for (String key : data.keySet()) {
                    LogUtil.i(TAG, "Login--->Key:" + key);
                }
            } else {
                LogUtil.i(TAG, "umOauthListener--->onComplete()--->data is null");
            }

            // Twitter 直接把授权信息当作用户信息处理，其他平台再去获取用户信息
            if (platform == SHARE_MEDIA.TWITTER) {
                // Twitter skips the profile request. The same map serves as both profile and auth
                // data, so the later putAll merges the map into itself.
                MUMAuthListener mumAuthListener = new MUMAuthListener(requestInfo, data);
                mumAuthListener.onComplete(platform, 0, data);
            } else {

                // The auth map is kept in the new listener so it can be merged into the profile
                // once it arrives.
                umShareAPI.getPlatformInfo(getActivity(), platform, new MUMAuthListener(requestInfo, data));
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e(TAG, "授权错误:" + t.toString());

            // Uses an empty map because no auth data exists here; the listener is built only to
            // report the error.
            MUMAuthListener mumAuthListener = new MUMAuthListener(requestInfo, new HashMap<String, String>());
            mumAuthListener.onError(platform, action, t);

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.w(TAG, "授权取消");

            MUMAuthListener mumAuthListener = new MUMAuthListener(requestInfo, new HashMap<String, String>());
            // Passes action 0, not the received action, and the second stage ignores it.
            mumAuthListener.onCancel(platform, 0);

        }
    }

    /**
     * Second stage: turns profile data into a server login, or finishes at once when requestInfo
     * is false.
     */
    private class MUMAuthListener implements UMAuthListener {
        private boolean requestInfo;
        /**
         * Merged into the profile with putAll, so auth keys overwrite profile keys of the same
         * name.
         */
        private Map<String, String> mAuthMapInfo;

        private MUMAuthListener(boolean requestInfo, Map<String, String> mAuthMapInfo) {
            this.requestInfo = requestInfo;
            this.mAuthMapInfo = mAuthMapInfo;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(final SHARE_MEDIA share_media, int action, Map<String, String> userInfo) {
            LogUtil.i(TAG, "授权成功。。。");

            // When false, no server request is made and loginSuccess receives null right after
            // authorization.
            if (requestInfo) {

                // Signals the loading state before the server request starts.
                loginOnLoadingUserInfo();

                //把授权信息也添加到 用户信息中
                userInfo.putAll(mAuthMapInfo);

                //解码 图片路径
                try {
                    if (userInfo.containsKey("profilePictureUri")) {
                        // For example, "%2F" decodes to "/". The decoded value replaces the
                        // encoded one under the same key.
                        String profilePictureUri = URLDecoder.decode(userInfo.get("profilePictureUri"), "UTF-8");
                        userInfo.put("profilePictureUri", profilePictureUri);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                for (String key : userInfo.keySet()) {
                    LogUtil.i(TAG, "userInfo--->Key:" + key);
                }

                // Must be set before any platform request below, which is sent with it.
                LoginfromThirdParty.setLoginLabel(getLoginLabel());

                // Only these five platforms send a request; for any other platform this method
                // ends with no further callback.
                if (share_media == SHARE_MEDIA.SINA) {
                    LoginfromThirdParty.loginsina(userInfo, mloginJsonToDataListener);
                }
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    LoginfromThirdParty.loginweixin(userInfo, mloginJsonToDataListener);
                }
                if (share_media == SHARE_MEDIA.QQ) {
                    LoginfromThirdParty.loginqq(userInfo, mloginJsonToDataListener);
                }
                if (share_media == SHARE_MEDIA.FACEBOOK) {
                    LoginfromThirdParty.loginFacebook(userInfo, mloginJsonToDataListener);
                }
                if (share_media == SHARE_MEDIA.TWITTER) {
                    LoginfromThirdParty.loginTwitter(userInfo, mloginJsonToDataListener);
                }
            } else {
                loginSuccess(null);
            }



        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtil.i(TAG, "授权失败。。。");
            loginFailed(DTLoginCallback.Error.ERROR_OTHERS, t.getMessage());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogUtil.i(TAG, "授权取消。。。");
            loginCancel();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult()--->arg0:" + requestCode + "\t arg1:" + data);
        // Forwarded to the SDK first so it can dispatch the pending OAuth callbacks, even when
        // data is null.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult()--->login()");

        if (data != null) {
            LogUtil.i(TAG, "onActivityResult--->" + data.toString());
        } else {
            LogUtil.e(TAG, "授权异常...");
            // A null Intent is reported as a failure after the SDK has already seen the result.
            loginFailed(DTLoginCallback.Error.ERROR_OTHERS, "授权失败");
        }
    }


}
