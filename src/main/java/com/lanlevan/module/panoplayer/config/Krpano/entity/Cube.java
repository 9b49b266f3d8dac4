/*
 * Simple XML maps a cube element's url attribute here; when the optional attribute is missing, url
 * stays null.
 */
package com.lanlevan.module.panoplayer.config.Krpano.entity;

import org.simpleframework.xml.Attribute;

public class Cube {
    //    panos/vista.tiles/pano_%s.jpg
    @Attribute(name = "url", required = false)
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
