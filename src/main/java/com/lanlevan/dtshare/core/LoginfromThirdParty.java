/*
 * Turns the user-info map from a third-party sign-in into one call to NetIdentity.thirdPartyLogin,
 * whose result reaches the caller's listener. Each method reads its platform's own keys for name,
 * avatar, id and union id, adds a fixed platform tag ("weibo", "weixin", "qq", "facebook",
 * "twitter") and passes the static login label first. Set the label with setLoginLabel before
 * logging in, because each call reads it at that moment.
 */
package com.lanlevan.dtshare.core;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class LoginfromThirdParty {
    private static final String TAG = LoginfromThirdParty.class.getSimpleName();
    private static String loginLabel = "";

    public static String getLoginLabel() {
        return loginLabel;
    }

    public static void setLoginLabel(String loginLabel) {
        LoginfromThirdParty.loginLabel = loginLabel;
    }

    public static void loginsina(Map<String, String> baseMap, JsonToDataListener<MineDetailInfo> mJsonToDataListener) {
// 获取用户信息
        String name = baseMap.get("name");
        String iconurl = baseMap.get("iconurl");
        // A gender equal to "男" gives 1 and any other value gives 0. The map needs a gender entry,
        // since calling equals on a missing value throws NullPointerException.
        int gender = baseMap.get("gender").equals("男") ? 1 : 0;
// 第三方登录 tp为类型 weibo   id 新浪的认证参数
        try {
            // No union id is sent for weibo, and name fills both the name slot and the later slot
            // that the facebook method fills with description.
            NetIdentity.thirdPartyLogin(getLoginLabel(), "weibo", baseMap.get("uid"), "", iconurl, name, gender, name, mJsonToDataListener);
        } catch (NoSuchAlgorithmException e) {
            // The exception is only logged; this method does not call the listener itself.
            LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public static void loginweixin(Map<String, String> baseMap, JsonToDataListener<MineDetailInfo> mJsonToDataListener) {
// 获取用户信息
        String name = baseMap.get("name");
        String iconurl = baseMap.get("iconurl");
        String unionid = baseMap.get("unionid");
        int gender = baseMap.get("gender").equals("男") ? 1 : 0;
// 第三方登录 tp为类型 weixin   id 微信的认证参数
        try {
            // The openid, not uid, identifies a weixin user, and unionid is passed alongside it.
            NetIdentity.thirdPartyLogin(getLoginLabel(), "weixin", baseMap.get("openid"), unionid, iconurl, name, gender, name, mJsonToDataListener);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public static void loginqq(Map<String, String> baseMap, JsonToDataListener<MineDetailInfo> mJsonToDataListener) {
// 获取用户信息
        String name = baseMap.get("screen_name");
        String unionid = baseMap.get("unionid");
        String iconurl = baseMap.get("profile_image_url");
        int gender = baseMap.get("gender").equals("男") ? 1 : 0;
// 第三方登录 tp为类型 qq   id QQ的认证参数
        try {
            NetIdentity.thirdPartyLogin(getLoginLabel(), "qq", baseMap.get("openid"), unionid, iconurl, name, gender, name, mJsonToDataListener);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public static void loginFacebook(Map<String, String> baseMap, JsonToDataListener<MineDetailInfo> mJsonToDataListener) {
// 获取用户信息
        String iconurl = baseMap.get("profilePictureUri");
        String name = baseMap.get("name");
        String description = "";
// 第三方登录 tp为类型 facebook   id 第三方认证的id值
        try {
            // Gender is fixed at 0 and the description is left empty, unlike twitter, which reuses
            // the name.
            NetIdentity.thirdPartyLogin(getLoginLabel(), "facebook", baseMap.get("id"), "", iconurl, name, 0, description, mJsonToDataListener);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public static void loginTwitter(Map<String, String> baseMap, JsonToDataListener<MineDetailInfo> mJsonToDataListener) {
// 获取用户信息
        String name = baseMap.get("screenName");
        String iconurl = baseMap.get("originalProfileImageURL");
        String description = name;
// 第三方登录 tp为类型 twitter   id 第三方认证的id值
        try {
            NetIdentity.thirdPartyLogin(getLoginLabel(), "twitter", baseMap.get("id"), "", iconurl, name, 0, description, mJsonToDataListener);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}
