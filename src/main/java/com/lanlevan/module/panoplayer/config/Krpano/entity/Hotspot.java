/*
 * Represents one hotspot element of a krpano configuration, binding each XML attribute to a field
 * through Simple XML annotations. The url attribute is held as raw text in urlPath, which is the
 * field the serializer reads and writes. getUrl turns that text into a java.net.URL on first use
 * and caches the result. setUrl updates the cached URL and the text together, so later
 * serialization writes the new address. All other attributes map one field each and stay null when
 * absent.
 */
package com.lanlevan.module.panoplayer.config.Krpano.entity;

import java.net.MalformedURLException;
import java.net.URL;

import org.simpleframework.xml.Attribute;

public class Hotspot {
//    <hotspot name="hotspot1" url="hdpi/cross.png/show.png" scale="0.9" />
    @Attribute(name = "url", required = false)
    private String urlPath;

    /**
     * Not annotated, so it is never serialized; it only caches what getUrl parses from urlPath or
     * what setUrl stores.
     */
    URL url;

    public URL getUrl() {
        // Parses only when nothing is cached. A URL stored through setUrl, or parsed on an earlier
        // call, is returned without reparsing.
        if (url == null && urlPath != null) {
            try {
                url = new URL(urlPath);
            } catch (MalformedURLException e) {
                // A failed parse is not cached, so each call on unparsable text retries and
                // returns null. The sample value in the comment above, hdpi/cross.png/show.png,
                // has no protocol; the URL constructor rejects such text, so it yields null here.
                return null;
            }
        }
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
        // Keeps the serialized text in step with the cached URL. Passing null clears both, after
        // which getUrl returns null.
        this.urlPath = url == null ? null : url.toString();
    }

    @Attribute(name = "name", required = false)
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Attribute(name = "imageurl", required = false)
    String imageurl;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    @Attribute(name = "keep", required = false)
    Boolean keep;

    public Boolean getKeep() {
        return keep;
    }

    public void setKeep(Boolean keep) {
        this.keep = keep;
    }

    @Attribute(name = "zorder", required = false)
    Integer zorder;

    public Integer getZorder() {
        return zorder;
    }

    public void setZorder(Integer zorder) {
        this.zorder = zorder;
    }

    /**
     * ath and atv are read as Integer, so the attribute text must parse as a whole number to fill
     * these fields.
     */
    @Attribute(name = "ath", required = false)
    Integer ath;

    public Integer getAth() {
        return ath;
    }

    public void setAth(Integer ath) {
        this.ath = ath;
    }

    @Attribute(name = "depth", required = false)
    Integer depth;

    public Integer getDepth() {
        return depth;
    }

    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    /**
     * The XML name is h_move_flag, while the accessors are named HMoveFlag; only the annotation
     * name links them.
     */
    @Attribute(name = "h_move_flag", required = false)
    Boolean hMoveFlag;

    public Boolean getHMoveFlag() {
        return hMoveFlag;
    }

    public void setHMoveFlag(Boolean hMoveFlag) {
        this.hMoveFlag = hMoveFlag;
    }

    @Attribute(name = "handcursor", required = false)
    Boolean handcursor;

    public Boolean getHandcursor() {
        return handcursor;
    }

    public void setHandcursor(Boolean handcursor) {
        this.handcursor = handcursor;
    }

    @Attribute(name = "distorted", required = false)
    Boolean distorted;

    public Boolean getDistorted() {
        return distorted;
    }

    public void setDistorted(Boolean distorted) {
        this.distorted = distorted;
    }

    @Attribute(name = "type", required = false)
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Attribute(name = "v_move_flag", required = false)
    Boolean vMoveFlag;

    public Boolean getVMoveFlag() {
        return vMoveFlag;
    }

    public void setVMoveFlag(Boolean vMoveFlag) {
        this.vMoveFlag = vMoveFlag;
    }

    @Attribute(name = "visible", required = false)
    Boolean visible;

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    @Attribute(name = "atv", required = false)
    Integer atv;

    public Integer getAtv() {
        return atv;
    }

    public void setAtv(Integer atv) {
        this.atv = atv;
    }

    /**
     * Stored as the raw action text; nothing in this class interprets it.
     */
    @Attribute(name = "onloaded", required = false)
    String onloaded;

    public String getOnloaded() {
        return onloaded;
    }

    public void setOnloaded(String onloaded) {
        this.onloaded = onloaded;
    }

    @Attribute(name = "style", required = false)
    String style;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Attribute(name = "href", required = false)
    String href;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
