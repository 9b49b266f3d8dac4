package com.umeng;

/**
 * The Umeng share plugin's own helper com.umeng.Platform (its maker's code): the share platforms the check
 * knows, each by the name of its Umeng SDK jar (full or simplified edition, as Umeng's share SDK 6 named them),
 * marked configured once that jar is found in the project.
 */
public enum Platform {
    WEIXINFULL("SocialSDK_WeiXin_Full"),
    WEIXINSIMPLE("SocialSDK_WeiXin_Simplify"),
    SINAFULL("SocialSDK_Sina_Full"),
    SINASIMPLE("SocialSDK_Sina_Simplify"),
    QQFULL("SocialSDK_QQ_Full"),
    QQSIMPLE("SocialSDK_QQ_Simplify");

    public boolean isConfigure = false;

    private final String jarName;

    Platform(String jarName) {
        this.jarName = jarName;
    }

    public String getJarName() {
        return jarName;
    }
}
