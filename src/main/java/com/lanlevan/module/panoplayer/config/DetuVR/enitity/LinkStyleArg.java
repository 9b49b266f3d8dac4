/*
 * Holds two strings, thumb and tunnel, with getters and setters, and carries them through a
 * Parcel, thumb first and then tunnel. writeString and readString keep a null string null, and the
 * two writes and two reads must stay in the same order.
 */
package com.lanlevan.module.panoplayer.config.DetuVR.enitity;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkStyleArg implements Parcelable {
    String thumb;
    String tunnel;

    public String getThumb() {
        return thumb;
    }

    public String getTunnel() {
        return tunnel;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTunnel(String tunnel) {
        this.tunnel = tunnel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumb);
        dest.writeString(this.tunnel);
    }

    public LinkStyleArg() {
    }

    protected LinkStyleArg(Parcel in) {
        this.thumb = in.readString();
        this.tunnel = in.readString();
    }

    public static final Parcelable.Creator<LinkStyleArg> CREATOR = new Parcelable.Creator<LinkStyleArg>() {
        @Override
        public LinkStyleArg createFromParcel(Parcel source) {
            return new LinkStyleArg(source);
        }

        @Override
        public LinkStyleArg[] newArray(int size) {
            return new LinkStyleArg[size];
        }
    };
}
