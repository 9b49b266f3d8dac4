/*
 * Holds the attributes of an image element and the level elements nested inside it, mapped through
 * Simple XML annotations. Because the level list is inline, level elements appear directly inside
 * image, one list entry each. The multires attribute stays as its raw comma-separated text and is
 * not split into levels here.
 */
package com.lanlevan.module.panoplayer.config.Krpano.entity;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Image {

//    <image type="CUBE" baseindex="0" multires="512,1427x714,1900x950,3072x1536" tilesize="512" >
//    <level tiledimagewidth="2800" tiledimageheight="1400">
//    <cube url="intro_1/vista3_%s.jpg" />

    @Attribute(name = "baseindex", required = false)
    Integer baseindex;

    public Integer getBaseindex() {
        return baseindex;
    }

    public void setBaseindex(Integer baseindex) {
        this.baseindex = baseindex;
    }

    @ElementList(entry = "level", inline = true, name = "level", required = false)
    List<Level> level;

    public List<Level> getLevel() {
        return level;
    }

    public void setLevel(List<Level> level) {
        this.level = level;
    }

    @Attribute(name = "tilesize", required = false)
    Integer tilesize;

    public Integer getTilesize() {
        return tilesize;
    }

    public void setTilesize(Integer tilesize) {
        this.tilesize = tilesize;
    }

    @Attribute(name = "type", required = false)
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The sample value 512,1427x714,1900x950,3072x1536 is kept verbatim as one string.
     */
    @Attribute(name = "multires", required = false)
    String multires;

    public String getMultires() {
        return multires;
    }

    public void setMultires(String multires) {
        this.multires = multires;
    }
}
