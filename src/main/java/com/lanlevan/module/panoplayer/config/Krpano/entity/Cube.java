/*
 * Holds a cube element's url attribute, which Simple XML converts from its text into a
 * java.net.URL during parsing.
 */
package com.lanlevan.module.panoplayer.config.Krpano.entity;

import java.net.URL;

import org.simpleframework.xml.Attribute;

public class Cube {
    //    panos/vista.tiles/pano_%s.jpg
    @Attribute(name = "url", required = false)
    URL url;

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }
}
