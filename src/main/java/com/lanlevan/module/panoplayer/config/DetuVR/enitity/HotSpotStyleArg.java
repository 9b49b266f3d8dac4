/*
 * Holds the thumb and tunnel strings and the th, tx and ty integers, and can render them as a JSON
 * object string or pass them through a Parcel. It has public fields and no no-arg constructor.
 */
package com.lanlevan.module.panoplayer.config.DetuVR.enitity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class HotSpotStyleArg implements Parcelable {
    public String thumb;
    public String tunnel;
    public int th;
    public int tx;
    public int ty;

    public HotSpotStyleArg(String thumb, String tunnel, int th, int tx, int ty) {
        this.thumb = thumb;
        this.tunnel = tunnel;
        this.th = th;
        this.tx = tx;
        this.ty = ty;
    }

    /**
     * Builds a new JSONObject on each call; with thumb "a", tunnel "b", th 10, tx 2 and ty 3 it
     * returns an object string holding those five keys and values. A null thumb or tunnel leaves
     * that key out, since org.json put with a null value removes the key. A JSONException is only
     * logged, and the object built up to that point is still returned.
     */
    public String getJson(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("thumb",thumb);
            obj.put("tunnel",tunnel);
            obj.put("th",th);
            obj.put("tx",tx);
            obj.put("ty",ty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumb);
        dest.writeString(this.tunnel);
        dest.writeInt(this.th);
        dest.writeInt(this.tx);
        dest.writeInt(this.ty);
    }

    protected HotSpotStyleArg(Parcel in) {
        this.thumb = in.readString();
        this.tunnel = in.readString();
        this.th = in.readInt();
        this.tx = in.readInt();
        this.ty = in.readInt();
    }

    public static final Parcelable.Creator<HotSpotStyleArg> CREATOR = new Parcelable.Creator<HotSpotStyleArg>() {
        @Override
        public HotSpotStyleArg createFromParcel(Parcel source) {
            return new HotSpotStyleArg(source);
        }

        @Override
        public HotSpotStyleArg[] newArray(int size) {
            return new HotSpotStyleArg[size];
        }
    };
}
