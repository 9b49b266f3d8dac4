/*
 * Defines the int event ids shared by the player menu and its listener, covering share targets and
 * file actions. EVENT restricts annotated parameters to these values at source level only, and
 * onDialogEvent delivers one id together with the dialog that raised it.
 */
package com.lanlevan.shareui;

import android.support.annotation.IntDef;

import com.lanlevan.module.dialog.DTDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IShareDialogEvent {

    int SHARE_FACEBOOK = 0; //分享Facebook
    int SHARE_TWITTER = 1; //分享Twitter
    int SHARE_QQ = 2;       //分享QQ
    int SHARE_QZONE = 3;    //分享QQ空间
    int SHARE_WEIXIN = 4; //分享微信
    int SHARE_WEIXIN_CIRCLE = 5;//分享微信朋友圈
    int SHARE_SINA = 6;         //分享到新浪微博
    int SHARE_MORE = 7;         //分享到更多

    int EVENT_UPLOAD = 8;   //上传
    int EVENT_DEL = 9;  //删除
    int EVENT_DOWNLOAD = 10; //保存本地
    int EVENT_EDITE = 11;    //编辑
    int EVENT_RE_EDITE = 12; //重新编辑
    int SHARE_YOUTUBE = 13; //分享YouTube
    int EVENT_TEMPLATE = 14;  //模版

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {SHARE_FACEBOOK, SHARE_TWITTER, SHARE_QQ, SHARE_QZONE, SHARE_WEIXIN, SHARE_WEIXIN_CIRCLE, SHARE_SINA, SHARE_MORE, EVENT_UPLOAD, EVENT_DEL, EVENT_DOWNLOAD, EVENT_EDITE, EVENT_RE_EDITE, SHARE_YOUTUBE, EVENT_TEMPLATE})
    @interface EVENT {
    }


    /**
     * DialogPlayerMenuMore passes itself as the dialog and leaves dismissal to the implementer.
     */
    void onDialogEvent(@EVENT int which, DTDialog dialog);
}
