/*
 * Maps a plugin element's url, name, keep, preload and alturl attributes for Simple XML parsing.
 * Every one is optional and left null when missing.
 */
package com.lanlevan.module.panoplayer.config.Krpano.entity;

import org.simpleframework.xml.Attribute;

public class Plugin {
    @Attribute(name = "url", required = false)
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Attribute(name = "name", required = false)
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * keep and preload are Boolean wrappers, so null means the attribute was not given, which is
     * distinct from an explicit false. Unboxing without a check would throw NullPointerException.
     */
    @Attribute(name = "keep", required = false)
    Boolean keep;

    public Boolean getKeep() {
        return keep;
    }

    public void setKeep(Boolean keep) {
        this.keep = keep;
    }

    @Attribute(name = "preload", required = false)
    Boolean preload;

    public Boolean getPreload() {
        return preload;
    }

    public void setPreload(Boolean preload) {
        this.preload = preload;
    }

    @Attribute(name = "alturl", required = false)
    String alturl;

    public String getAlturl() {
        return alturl;
    }

    public void setAlturl(String alturl) {
        this.alturl = alturl;
    }

}
