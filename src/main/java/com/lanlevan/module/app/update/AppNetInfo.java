/*
 * Holds one update description parsed by Simple XML from a dict element. Its key, string,
 * string-en, md5, must and url children become the server version, the Chinese and English notes,
 * the checksum, the mandatory flag and the download URL. The class is Serializable with a fixed
 * serialVersionUID of 1.
 */
package com.lanlevan.module.app.update;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 用来描述 App更新描述信息
 * <p>
 */

@Root(name = "dict")
public class AppNetInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Element names follow the server XML, not the field names. Simple XML treats each element as
     * required by default, so a reply missing any of them fails to parse.
     */
    @Element(name = "key")
    private String netVersion;//服务器上面app 最新版本

    @Element(name = "string")
    private String upDateInfo;//升级信息，中文

    @Element(name = "string-en")
    private String updateInfo_en;//升级信息，英文环境

    @Element(name = "md5")
    private String md5;//app md5校验信息

    @Element(name = "must")
    private int mustUpdate;//是否必须更新

    @Element(name = "url")
    private String downloadUrl;//appURL 地址


    public String getNetVersion() {
        return netVersion;
    }

    public void setNetVersion(String netVersion) {
        this.netVersion = netVersion;
    }

    public String getUpDateInfo() {
        return upDateInfo;
    }

    public void setUpDateInfo(String upDateInfo) {
        this.upDateInfo = upDateInfo;
    }

    public String getUpdateInfo_en() {
        return updateInfo_en;
    }

    public void setUpdateInfo_en(String updateInfo_en) {
        this.updateInfo_en = updateInfo_en;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Only the value 1 counts as mandatory; 0 or any other number means optional.
     */
    public boolean getMustUpdate() {
        return mustUpdate == 1;
    }

    public void setMustUpdate(int mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
