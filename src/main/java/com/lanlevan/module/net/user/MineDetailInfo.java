/*
 * Serializable holder for the logged-in user's data; NetIdentity stores it as JSON in preferences
 * and reads usercode to decide login state. Only userId and usercode have setters here.
 */
package com.lanlevan.module.net.user;

import java.io.Serializable;

/**
 * 登录用户的信息 (服务器数据)
 */
public class MineDetailInfo implements Serializable {
    /**
     * Fixed version id, so Java serialization keeps accepting stored streams while the class stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String userid;
    private String usercode;
    private String nickname;
    private String headphoto;
    private String domainname;

    public String getUserId() {
        return userid;
    }

    public void setUserId(String userId) {
        this.userid = userId;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public String getDomainname() {
        return domainname;
    }
}
