/*
 * Carries the optional mousetype attribute of a control element as a raw string, which stays null
 * when the attribute is absent.
 */
package com.lanlevan.module.panoplayer.config.Krpano.entity;

import org.simpleframework.xml.Attribute;

public class Control {
    @Attribute(name = "mousetype", required = false)
    String mousetype;

    public String getMousetype() {
        return mousetype;
    }

    public void setMousetype(String mousetype) {
        this.mousetype = mousetype;
    }
}
