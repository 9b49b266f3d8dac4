package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's platform enum (com.umeng.socialize.bean.SHARE_MEDIA, not served by any
 * registry). The order is the SDK's: the app turns its int platform codes into these with SHARE_MEDIA.values()[i]
 * (SINA 4, QZONE 5, QQ 6, WEIXIN 8, WEIXIN_CIRCLE 9, FACEBOOK 13, TWITTER 15). Each platform names the client
 * app that must be installed to share or sign in through it (null: none needed).
 */
public enum SHARE_MEDIA {
    GOOGLEPLUS("com.google.android.apps.plus"),
    GENERIC(null),
    SMS(null),
    EMAIL(null),
    SINA("com.sina.weibo"),
    QZONE("com.tencent.mobileqq"),
    QQ("com.tencent.mobileqq"),
    RENREN("com.renren.mobile.android"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    WEIXIN_FAVORITE("com.tencent.mm"),
    TENCENT("com.tencent.WBlog"),
    DOUBAN("com.douban.frodo"),
    FACEBOOK("com.facebook.katana"),
    FACEBOOK_MESSAGER("com.facebook.orca"),
    /**
     * The list ends at TWITTER (15), so values()[i] with a larger code throws here; the SDK's enum
     * lists further platforms.
     */
    TWITTER("com.twitter.android");

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    /** package of the platform's client app, or null when the platform needs none */
    public String getClientPackage() {
        return clientPackage;
    }
}
