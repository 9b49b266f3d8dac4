package com.umeng.socialize;

/**
 * Stand-in for the Umeng social SDK's com.umeng.socialize.UMShareConfig (not served by any registry): whether
 * fetching a user's profile signs in again first.
 */
public class UMShareConfig {

    private boolean needAuthOnGetUserInfo = true;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        this.needAuthOnGetUserInfo = needAuth;
        return this;
    }

    boolean needAuthOnGetUserInfo() {
        return needAuthOnGetUserInfo;
    }
}
