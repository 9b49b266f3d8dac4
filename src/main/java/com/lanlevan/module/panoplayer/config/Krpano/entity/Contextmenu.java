/*
 * Holds a context menu element's single optional item child and its fullscreen and versioninfo
 * attributes for Simple XML parsing.
 */
package com.lanlevan.module.panoplayer.config.Krpano.entity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Contextmenu {
    @Element(name = "item", required = false)
    Item item;

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    @Attribute(name = "fullscreen", required = false)
    String fullscreen;

    public String getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(String fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * A Boolean wrapper stays null when the attribute is absent, so callers can tell unset apart
     * from false.
     */
    @Attribute(name = "versioninfo", required = false)
    Boolean versioninfo;

    public Boolean getVersioninfo() {
        return versioninfo;
    }

    public void setVersioninfo(Boolean versioninfo) {
        this.versioninfo = versioninfo;
    }
}
