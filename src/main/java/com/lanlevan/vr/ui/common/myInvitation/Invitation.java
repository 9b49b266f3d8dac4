/*
 * One invitation entry: its id, an xmlurl string and a nested ExtentionInvitation, all exposed
 * through read-only getters.
 */
package com.lanlevan.vr.ui.common.myInvitation;

/**
 * 我的喜帖 (get_xities 返回的一项)
 */
public class Invitation {
    private String id;
    private String xmlurl;
    private ExtentionInvitation extention;

    public String getId() {
        return id;
    }

    public String getXmlurl() {
        return xmlurl;
    }

    public ExtentionInvitation getExtention() {
        return extention;
    }
}
