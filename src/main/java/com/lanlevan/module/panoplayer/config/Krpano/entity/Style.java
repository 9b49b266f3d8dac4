/*
 * Binds the attributes of one style element in a krpano configuration to typed fields through
 * Simple XML annotations; each instance is one entry of the root's style list. Every attribute is
 * optional and stays null when absent. Numeric and boolean attributes are converted on read, while
 * alignment, padding, colors, actions, URLs and CSS are kept as their raw text.
 */
package com.lanlevan.module.panoplayer.config.Krpano.entity;

import org.simpleframework.xml.Attribute;

public class Style {

//    <style name="controlbarback_base" url="skin/t2/controlbar/back.png"
// onclick="" keep="true" capture="false"
// align="bottom" x="0" y="0" width="1000" height="46"
// padding="8"
// children="false" roundedge="4" backgroundcolor="0x777777" backgroundalpha="0.5"
// />

    /**
     * ==========================================================开始 attr ==================================================
     */
    @Attribute(name = "name", required = false)
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Read as a Boolean, so the sample keep="true" becomes true.
     */
    @Attribute(name = "keep", required = false)
    Boolean keep;

    public Boolean getKeep() {
        return keep;
    }

    public void setKeep(Boolean keep) {
        this.keep = keep;
    }

    @Attribute(name = "align", required = false)
    String align;

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    /**
     * Converted to Integer, so only a whole number, such as the sample's y="0", reads into this
     * field.
     */
    @Attribute(name = "y", required = false)
    Integer y;

    public Integer getY() {
        return y;
    }

    public void setY(Integer y) {
        this.y = y;
    }

    /**
     * Parsed as a Double, so the sample backgroundalpha="0.5" becomes 0.5.
     */
    @Attribute(name = "backgroundalpha", required = false)
    Double backgroundalpha;

    public Double getBackgroundalpha() {
        return backgroundalpha;
    }

    public void setBackgroundalpha(Double backgroundalpha) {
        this.backgroundalpha = backgroundalpha;
    }

    /**
     * Kept as text rather than a number, so the attribute value passes through unchanged; the
     * sample padding="8" stays the string "8".
     */
    @Attribute(name = "padding", required = false)
    String padding;

    public String getPadding() {
        return padding;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }

    @Attribute(name = "handcursor", required = false)
    Boolean handcursor;

    public Boolean getHandcursor() {
        return handcursor;
    }

    public void setHandcursor(Boolean handcursor) {
        this.handcursor = handcursor;
    }

    /**
     * Kept as text, so the sample value 0x777777 stays in that hex notation and is not converted
     * to a number.
     */
    @Attribute(name = "backgroundcolor", required = false)
    String backgroundcolor;

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    /**
     * Integer conversion applies, so the sample roundedge="4" becomes 4.
     */
    @Attribute(name = "roundedge", required = false)
    Integer roundedge;

    public Integer getRoundedge() {
        return roundedge;
    }

    public void setRoundedge(Integer roundedge) {
        this.roundedge = roundedge;
    }

    /**
     * Holds the click action exactly as written; this class does not evaluate it.
     */
    @Attribute(name = "onclick", required = false)
    String onclick;

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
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
     * Unlike in Hotspot, the url here is stored as plain text and never parsed into a
     * java.net.URL.
     */
    @Attribute(name = "url", required = false)
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Attribute(name = "visible", required = false)
    Boolean visible;

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    /**
     * Read as a Boolean like keep and visible; it stays null when the attribute is absent.
     */
    @Attribute(name = "bgcapture", required = false)
    Boolean bgcapture;

    public Boolean getBgcapture() {
        return bgcapture;
    }

    public void setBgcapture(Boolean bgcapture) {
        this.bgcapture = bgcapture;
    }

    /**
     * Raw CSS text is passed through untouched.
     */
    @Attribute(name = "css", required = false)
    String css;

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }
}
