package com.lanlevan.panoediter.data.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 服务器上的一条漫游作品记录：
 * {
 * "id":"",
 * "name":"",
 * "thumb":"",
 * "template":""
 * }
 */
public class DetuVrPanoData {
    /**
     * 漫游ID
     */
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * 漫游名称
     */
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * 缩略图 URL地址
     */
    @Expose
    @SerializedName("thumb")
    private String thumb;
    /**
     * 漫游模板Json URL地址
     */
    @Expose
    @SerializedName("template")
    private String template;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTemplate() {
        return template;
    }
}
