/*
 * Holds the background music element's volume, autoplay flag and source URL, all read from XML
 * attributes and each left null when its attribute is missing. It is Parcelable, and writeToParcel
 * and the Parcel constructor use the same field order.
 */
package com.lanlevan.module.panoplayer.config.DetuVR.enitity;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

//背景音乐
@Root(name = "backgroundmusic",strict = false)
public class Backgroundmusic implements Parcelable {
    //音量
    @Attribute(name = "volume",required = false)
    Integer volume;
    //是否自动播放
    @Attribute(name = "isautoplay",required = false)
    Boolean isautoplay;
    //地址
    @Attribute(name = "url",required = false)
    String url;

    public Integer getVolume() {
        return volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public Boolean getIsautoplay() {
        return isautoplay;
    }

    public void setIsautoplay(Boolean isautoplay) {
        this.isautoplay = isautoplay;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed Integer and Boolean so that a null is written and read
        // back as null; a plain writeInt would unbox and throw on a null volume.
        dest.writeValue(this.volume);
        dest.writeValue(this.isautoplay);
        dest.writeString(this.url);
    }

    public Backgroundmusic() {
    }

    protected Backgroundmusic(Parcel in) {
        // readValue returns Object, hence the casts; the order volume, isautoplay, url must match
        // writeToParcel, or values land in the wrong fields.
        this.volume = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isautoplay = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.url = in.readString();
    }

    public static final Parcelable.Creator<Backgroundmusic> CREATOR = new Parcelable.Creator<Backgroundmusic>() {
        @Override
        public Backgroundmusic createFromParcel(Parcel source) {
            return new Backgroundmusic(source);
        }

        @Override
        public Backgroundmusic[] newArray(int size) {
            return new Backgroundmusic[size];
        }
    };
}
