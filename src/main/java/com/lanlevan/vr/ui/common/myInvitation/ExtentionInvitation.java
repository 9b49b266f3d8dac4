/*
 * Holds an invitation's extra details: groom and bride names, wedding time and cover picture. With
 * no setters or constructor declared, the fields can only be filled by reflection, as when
 * ActivityWeb builds one from JSON.
 */
package com.lanlevan.vr.ui.common.myInvitation;

/**
 * 喜帖的扩展信息: 新郎、新娘、婚礼时间、封面
 */
public class ExtentionInvitation {
    private String bridegroomName;
    private String brideName;
    private String weddingTime;
    private String coverPic;

    public String getBridegroomName() {
        return bridegroomName;
    }

    public String getBrideName() {
        return brideName;
    }

    public String getWeddingTime() {
        return weddingTime;
    }

    public String getCoverPic() {
        return coverPic;
    }
}
