/*
 * XML-bound image element whose type, url and device attributes are read by Simple XML, with
 * unknown content ignored because strict is false; it is also Parcelable. ImageType converts
 * between the enum and its lower-case text, falling back to SPHERE for unknown text. The Parcel
 * constructor reads fields in the order writeToParcel writes them.
 */
package com.lanlevan.module.panoplayer.config.DetuVR.enitity;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

//影像
@Root(name = "image", strict = false)
public class Image implements Parcelable {

    public static enum ImageType {
        SPHERE,//球面全景图
        VIDEO,//视频
        CUBE;//立方体六面图

        /**
         * Produces the lower-case name, so CUBE gives "cube", matching the type attribute's text
         * form.
         */
        public static String getStringByImageType(ImageType imageType) {
            return imageType.name().toLowerCase();
        }

        /**
         * Matches names ignoring case, so "Video" gives VIDEO; null or unknown text such as "pano"
         * falls back to SPHERE rather than failing.
         */
        public static ImageType getImageTypeByStr(String type) {
            for (ImageType imageType : values()) {
                if (imageType.name().equalsIgnoreCase(type)) {
                    return imageType;
                }
            }
            return SPHERE;
        }
    }

    //类型 sphere video cube
    @Attribute(name = "type", required = false)
    String type;
    //地址
    @Attribute(name = "url", required = false)
    String url;
    //设备
    @Attribute(name = "device", required = false)
    Integer device;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Takes a primitive int, so a device set this way is never null; the class has no getter for
     * it.
     */
    public void setDevice(int device) {
        this.device = device;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.url);
        // writeValue keeps a null device distinguishable from 0, matching the readValue in the
        // Parcel constructor.
        dest.writeValue(this.device);
    }

    public Image() {
    }

    protected Image(Parcel in) {
        this.type = in.readString();
        this.url = in.readString();
        this.device = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
