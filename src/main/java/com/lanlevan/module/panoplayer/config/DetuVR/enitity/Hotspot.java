/*
 * Describes one hotspot element: its ath and atv values, display settings such as alpha, scale and
 * hidden, a style with its stylearg data, and an event type with its argument, all read by Simple
 * XML from optional attributes. Two nested enums give lowercase strings for event types and
 * styles. Like the other entities it is Parcelable, and writeToParcel and the Parcel constructor
 * share one field order.
 */
package com.lanlevan.module.panoplayer.config.DetuVR.enitity;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 热点
 */
@Root(name = "hotspot",strict = false)
public class Hotspot implements Parcelable {

    /**
     * getStringValue lowercases the constant name, so LINK gives "link" and SOUND gives "sound";
     * the eventtype field is a free String and is not limited to these values.
     */
    public static enum HotSpotEventType {
        LINK,//链接
        SOUND;//声音

        public static String getStringValue(HotSpotEventType eventType) {
            return eventType.name().toLowerCase();
        }
    }

    /**
     * Same lowercase mapping as above: LINKPOINT gives "linkpoint" and SOUND gives "sound".
     */
    public static enum HotSpotStyle {
        LINKPOINT,//链接点
        SOUND;//声音点

        public static String getStringValue(HotSpotStyle style) {
            return style.name().toLowerCase();
        }
    }

    //数据
    @Attribute(name = "stylearg",required = false)
    String stylearg;

    /**
     * The float fields are primitives, so a missing atv, ath, locdata, alpha or scale attribute
     * leaves 0.0f rather than null; a hotspot with no scale attribute therefore has scale 0.
     */
    @Attribute(name = "atv",required = false)
    float atv;

    @Attribute(name = "ath",required = false)
    float ath;

    /**
     * hidden is the one boxed flag, so it is null when the attribute is absent; unboxing it
     * without a check throws.
     */
    @Attribute(name = "hidden",required = false)
    Boolean hidden;

    @Attribute(name = "locdata",required = false)
    float locdata;

    @Attribute(name = "alpha",required = false)
    float alpha;

    @Attribute(name = "name",required = false)
    String name;

    @Attribute(name = "scale",required = false)
    float scale;

    @Attribute(name = "eventtype",required = false)
    String eventtype;

    @Attribute(name = "style",required = false)
    String style;

    @Attribute(name = "eventarg",required = false)
    String eventarg;

    public String getStylearg() {
        return stylearg;
    }

    public void setStylearg(String stylearg) {
        this.stylearg = stylearg;
    }

    public float getAtv() {
        return atv;
    }

    public void setAtv(float atv) {
        this.atv = atv;
    }

    public float getAth() {
        return ath;
    }

    public void setAth(float ath) {
        this.ath = ath;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public float getLocdata() {
        return locdata;
    }

    public void setLocdata(float locdata) {
        this.locdata = locdata;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getEventtype() {
        return eventtype;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getEventarg() {
        return eventarg;
    }

    public void setEventarg(String eventarg) {
        this.eventarg = eventarg;
    }

    public Hotspot() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stylearg);
        // Primitive floats use writeFloat and the nullable hidden uses writeValue; these eleven
        // writes, in this order, are what the Parcel constructor reads back.
        dest.writeFloat(this.atv);
        dest.writeFloat(this.ath);
        dest.writeValue(this.hidden);
        dest.writeFloat(this.locdata);
        dest.writeFloat(this.alpha);
        dest.writeString(this.name);
        dest.writeFloat(this.scale);
        dest.writeString(this.eventtype);
        dest.writeString(this.style);
        dest.writeString(this.eventarg);
    }

    protected Hotspot(Parcel in) {
        this.stylearg = in.readString();
        this.atv = in.readFloat();
        this.ath = in.readFloat();
        // Cast from readValue, so a null hidden comes back as null.
        this.hidden = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.locdata = in.readFloat();
        this.alpha = in.readFloat();
        this.name = in.readString();
        this.scale = in.readFloat();
        this.eventtype = in.readString();
        this.style = in.readString();
        this.eventarg = in.readString();
    }

    public static final Parcelable.Creator<Hotspot> CREATOR = new Parcelable.Creator<Hotspot>() {
        @Override
        public Hotspot createFromParcel(Parcel source) {
            return new Hotspot(source);
        }

        @Override
        public Hotspot[] newArray(int size) {
            return new Hotspot[size];
        }
    };
}
