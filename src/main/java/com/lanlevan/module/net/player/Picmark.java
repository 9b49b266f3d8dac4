/*
 * Holds a marker on a picture, made of two angles and a label text, and passes it between Android
 * components as a Parcelable. Values are set through the public setters. They travel only through
 * writeToParcel and the Parcel constructor, which must handle the fields in the same order.
 */
package com.lanlevan.module.net.player;

import android.os.Parcel;
import android.os.Parcelable;

public class Picmark implements Parcelable {
    private double angleY;
    private double angleX;
    private String text;

    private double getAngleY() {
        return angleY;
    }

    private double getAngleX() {
        return angleX;
    }

    private String getText() {
        return text;
    }

    public void setAngleY(double angleY) {
        this.angleY = angleY;
    }

    public void setAngleX(double angleX) {
        this.angleX = angleX;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is angleY, angleX, text, and it must match the read order in the Parcel
        // constructor; swapping the two doubles on one side would silently exchange the angles.
        dest.writeDouble(this.angleY);
        dest.writeDouble(this.angleX);
        dest.writeString(this.text);
    }

    public Picmark() {
    }

    protected Picmark(Parcel in) {
        this.angleY = in.readDouble();
        this.angleX = in.readDouble();
        this.text = in.readString();
    }

    public static final Parcelable.Creator<Picmark> CREATOR = new Parcelable.Creator<Picmark>() {
        @Override
        public Picmark createFromParcel(Parcel source) {
            return new Picmark(source);
        }

        @Override
        public Picmark[] newArray(int size) {
            return new Picmark[size];
        }
    };
}
