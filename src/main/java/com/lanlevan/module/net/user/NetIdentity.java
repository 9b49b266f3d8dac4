/*
 * Builds user-account requests and keeps the logged-in user locally. Each request method puts an
 * action name and its columns into a NetParam and sends it with the inherited execute as a POST.
 * The logged-in user is kept as one JSON string in a private SharedPreferences file; getUserInfo,
 * getUserCode, getUserId and isLogin reread and reparse that string on every call, so a
 * saveUserInfo or logout is visible to the next call.
 */
package com.lanlevan.module.net.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.Method;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetConstants;
import com.lanlevan.module.net.core.NetParam;
import com.lanlevan.module.net.player.PlayerData;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 *@description: 用户: 登录, 验证码, 重置密码, 修改资料, 第三方登录, 退出; 保存的登录用户 (其 usercode 随每个请求发送);
 * 用户的作品列表, 删除作品
 */
public class NetIdentity extends NetBase {
    private static final String PREFERENCES_NAME = "NetIdentity";
    private static final String KEY_USER_INFO = "userInfo";

    private static final String ACTION_LOGIN = "login";
    private static final String ACTION_GET_IDENTIFY_SMS = "get_identify_sms";
    private static final String ACTION_RESET_PASSWORD = "reset_password";
    private static final String ACTION_SET_USERINFO = "set_userinfo";
    private static final String ACTION_THIRD_LOGIN = "third_login";
    private static final String ACTION_GET_USER_COLLECTION = "get_user_collection";
    private static final String ACTION_DEL_COLLECTION = "del_collection";

    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_PASSWORD = "password";
    private static final String COLUMN_LABEL = "label";
    private static final String COLUMN_PHONE = "phone";
    private static final String COLUMN_CODE = "code";
    private static final String COLUMN_NICKNAME = "nickname";
    private static final String COLUMN_GENDER = "gender";
    private static final String COLUMN_ADDRESS = "address";
    private static final String COLUMN_SIGNATURE = "signature";
    private static final String COLUMN_HEADPHOTO = "headphoto";
    private static final String COLUMN_TP = "tp";
    private static final String COLUMN_OPENID = "openid";
    private static final String COLUMN_UNIONID = "unionid";
    private static final String COLUMN_ICONURL = "iconurl";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_DOMAINNAME = "domainname";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_IDS = "ids";

    /**
     * Every caller gets the same named private preferences file from the application context, so
     * no Context has to be passed in.
     */
    private static SharedPreferences getPreferences() {
        return DTBaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存登录用户, null 表示清除
     */
    public static void saveUserInfo(MineDetailInfo userInfo) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (userInfo == null) {
            editor.remove(KEY_USER_INFO);
        } else {
            editor.putString(KEY_USER_INFO, GsonUtil.getJsonString(userInfo));
        }
        // commit writes synchronously before returning, so a following getUserInfo sees the new
        // value; its boolean result is ignored.
        editor.commit();
    }

    /**
     * @return 登录用户, 未登录时为 null
     */
    public static MineDetailInfo getUserInfo() {
        String json = getPreferences().getString(KEY_USER_INFO, null);
        // A missing key and an empty stored string both mean logged out and return null without
        // parsing.
        return TextUtils.isEmpty(json) ? null : GsonUtil.createFromJsonString(json, MineDetailInfo.class);
    }

    public static boolean isLogin() {
        // Login state rests on the stored usercode alone: a saved user whose usercode is null or
        // empty counts as logged out.
        return !TextUtils.isEmpty(getUserCode());
    }

    public static String getUserCode() {
        MineDetailInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getUsercode();
    }

    public static String getUserId() {
        MineDetailInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getUserId();
    }

    public static void logout() {
        // Logging out only removes the stored user; no request is sent.
        saveUserInfo(null);
    }

    /**
     * 账号 (邮箱或手机号) 密码登录
     */
    public static void login(String user, String password, String label, JsonToDataListener<MineDetailInfo> listener) {
        NetParam param = new NetParam().action(ACTION_LOGIN)
                .column(COLUMN_USERNAME, user)
                .column(COLUMN_PASSWORD, password);
        // The optional label column is left out entirely when label is null or empty.
        if (!TextUtils.isEmpty(label)) {
            param.column(COLUMN_LABEL, label);
        }
        execute(Method.POST, param, listener);
    }

    /**
     * 获取短信验证码
     */
    public static void getIdentifySms(String phone, JsonToDataListener<MineDetailInfo> listener) {
        NetParam param = new NetParam().action(ACTION_GET_IDENTIFY_SMS)
                .column(COLUMN_PHONE, phone);
        execute(Method.POST, param, listener);
    }

    /**
     * 用短信验证码重置密码
     */
    public static void resetPassword(String phone, String newPassword, String code, JsonToDataListener<MineDetailInfo> listener) {
        NetParam param = new NetParam().action(ACTION_RESET_PASSWORD)
                .column(COLUMN_PHONE, phone)
                .column(COLUMN_PASSWORD, newPassword)
                .column(COLUMN_CODE, code);
        execute(Method.POST, param, listener);
    }

    /**
     * 修改用户资料, 为 null (性别为 -1) 的项不修改
     */
    public static void setUseInfo(String nickname, int gender, String address, String signature, File headPhoto,
                                  JsonToDataListener<MineDetailInfo> listener) {
        NetParam param = new NetParam().action(ACTION_SET_USERINFO);
        // Only null skips a field, so an empty string is still sent; for example setUseInfo("A",
        // -1, null, null, null, l) sends just the action and nickname.
        if (nickname != null) {
            param.column(COLUMN_NICKNAME, nickname);
        }
        // -1 is the marker for leaving gender unchanged; any other value, including 0, is sent.
        if (gender != -1) {
            param.column(COLUMN_GENDER, gender);
        }
        if (address != null) {
            param.column(COLUMN_ADDRESS, address);
        }
        if (signature != null) {
            param.column(COLUMN_SIGNATURE, signature);
        }
        if (headPhoto != null) {
            // The File itself, not its path string, is handed to the column.
            param.column(COLUMN_HEADPHOTO, headPhoto);
        }
        execute(Method.POST, param, listener);
    }

    /**
     * 第三方登录
     *
     * @param tp weibo, weixin, qq, facebook, twitter
     */
    public static void thirdPartyLogin(String label, String tp, String id, String unionid, String iconurl, String name,
                                       int gender, String desc, JsonToDataListener<MineDetailInfo> listener)
            throws NoSuchAlgorithmException {
        // Unlike the optional fields in login and setUseInfo, these seven columns are added
        // unconditionally, whatever their values.
        NetParam param = new NetParam().action(ACTION_THIRD_LOGIN)
                .column(COLUMN_TP, tp)
                .column(COLUMN_OPENID, id)
                .column(COLUMN_UNIONID, unionid)
                .column(COLUMN_ICONURL, iconurl)
                .column(COLUMN_NICKNAME, name)
                .column(COLUMN_GENDER, gender)
                .column(COLUMN_DESCRIPTION, desc);
        if (!TextUtils.isEmpty(label)) {
            param.column(COLUMN_LABEL, label);
        }
        execute(Method.POST, param, listener);
    }

    /**
     * 用户的作品, 从 lastId 之后取 pageSize 个 (lastId 为 0 时从最新的开始)
     */
    public static void requestUserDataList(String domainname, long lastId, int pageSize, JsonToDataListener<PlayerData> listener) {
        execute(Method.POST, userDataListParam(domainname, lastId, pageSize), listener);
    }

    /**
     * 用户某类型的作品
     */
    public static void requestUserDataList(String domainname, int type, long lastId, int pageSize, JsonToDataListener<PlayerData> listener) {
        // Same parameters as the untyped overload plus a type column, appended to the NetParam
        // that userDataListParam returns.
        execute(Method.POST, userDataListParam(domainname, lastId, pageSize).column(COLUMN_TYPE, type), listener);
    }

    /**
     * Shared base for both user-list requests: action, domain name, the last id already shown and
     * the page size.
     */
    private static NetParam userDataListParam(String domainname, long lastId, int pageSize) {
        return new NetParam().action(ACTION_GET_USER_COLLECTION)
                .column(COLUMN_DOMAINNAME, domainname)
                .column(NetConstants.COLUMN_LASTID, lastId)
                .column(NetConstants.COLUMN_PAGESIZE, pageSize);
    }

    /**
     * 删除用户的作品
     */
    public static void requestDelUserDatas(List ids, JsonToDataListener<NetBase> listener) {
        // Ids are joined with commas using each element's toString, so [3, 7, 9] becomes "3,7,9";
        // an empty list gives an empty string, and ids must not be null.
        NetParam param = new NetParam().action(ACTION_DEL_COLLECTION)
                .column(COLUMN_IDS, TextUtils.join(",", ids));
        execute(Method.POST, param, listener);
    }
}
