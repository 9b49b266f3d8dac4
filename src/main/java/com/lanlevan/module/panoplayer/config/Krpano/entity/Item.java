/*
 * Maps a context menu item element's name, caption, separator and enabled attributes for Simple
 * XML parsing. All four are optional.
 */
package com.lanlevan.module.panoplayer.config.Krpano.entity;

import org.simpleframework.xml.Attribute;

public class Item {
    @Attribute(name = "name", required = false)
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Attribute(name = "caption", required = false)
    String caption;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * separator and enabled use Boolean rather than boolean, so an absent attribute leaves null
     * instead of false. Callers must check for null before unboxing.
     */
    @Attribute(name = "separator", required = false)
    Boolean separator;

    public Boolean getSeparator() {
        return separator;
    }

    public void setSeparator(Boolean separator) {
        this.separator = separator;
    }

    @Attribute(name = "enabled", required = false)
    Boolean enabled;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
