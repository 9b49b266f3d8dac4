/*
 * Carries the optional dragging attribute of a cursors element as a string, which is null when the
 * attribute is missing.
 */
package com.lanlevan.module.panoplayer.config.Krpano.entity;

import org.simpleframework.xml.Attribute;

public class Cursors {

    @Attribute(name = "dragging", required = false)
    String dragging;

    public String getDragging() {
        return dragging;
    }

    public void setDragging(String dragging) {
        this.dragging = dragging;
    }
}
