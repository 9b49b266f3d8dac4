/*
 * Simple XML binds a level element to this class: an optional nested cube element, plus optional
 * integer attributes for the tiled image height and width.
 */
package com.lanlevan.module.panoplayer.config.Krpano.entity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Level {


//    <cube url="intro_1/vista3_%s.jpg" />

    @Element(name = "cube", required = false)
    Cube cube;

    /**
     * Returns null when the level element has no cube child, because the element is not required.
     */
    public Cube getCube() {
        return cube;
    }

    public void setCube(Cube cube) {
        this.cube = cube;
    }

    /**
     * Integer rather than int, so an absent attribute stays null; callers must null-check before
     * unboxing.
     */
    @Attribute(name = "tiledimageheight", required = false)
    Integer tiledimageheight;

    public Integer getTiledimageheight() {
        return tiledimageheight;
    }

    public void setTiledimageheight(Integer tiledimageheight) {
        this.tiledimageheight = tiledimageheight;
    }

    @Attribute(name = "tiledimagewidth", required = false)
    Integer tiledimagewidth;

    public Integer getTiledimagewidth() {
        return tiledimagewidth;
    }

    public void setTiledimagewidth(Integer tiledimagewidth) {
        this.tiledimagewidth = tiledimagewidth;
    }
}
