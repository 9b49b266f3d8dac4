package com.lanlevan.module.net.support;

/**
 * 首页轮播: type 为 "app" 时 url 是作品 id, 为 "h5" 时是网页地址
 */
public class DataCarousel {
    private String type;
    private String url;
    private String title;
    private String thumburl;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getThumburl() {
        return thumburl;
    }
}
