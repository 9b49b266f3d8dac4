/*
 * Parcelable form of a preview element whose only data is the url attribute; strict=false lets
 * Simple XML ignore any other attributes or children, and the Parcel constructor reads back the
 * single string that writeToParcel writes.
 */
package com.lanlevan.module.panoplayer.config.DetuVR.enitity;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

//预览图
@Root(name = "preview", strict = false)
public class Preview implements Parcelable {
    //地址
    @Attribute(name = "url", required = false)
    String url;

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
        dest.writeString(this.url);
    }

    public Preview() {
    }

    protected Preview(Parcel in) {
        this.url = in.readString();
    }

    public static final Parcelable.Creator<Preview> CREATOR = new Parcelable.Creator<Preview>() {
        @Override
        public Preview createFromParcel(Parcel source) {
            return new Preview(source);
        }

        @Override
        public Preview[] newArray(int size) {
            return new Preview[size];
        }
    };
}
