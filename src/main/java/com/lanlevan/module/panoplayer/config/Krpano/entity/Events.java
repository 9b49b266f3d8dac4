/*
 * Carries the onclick attribute of an events element, kept verbatim as script text such as the
 * startactions call shown, and null when absent.
 */
package com.lanlevan.module.panoplayer.config.Krpano.entity;

import org.simpleframework.xml.Attribute;

public class Events {
//    <events name="" keep="true" onclick="startactions();"/>

    @Attribute(name = "onclick", required = false)
    String onclick;

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }
}
