/*
 * Maps the settings XML element's init, initmode, enablevr and title attributes onto fields for
 * Simple XML parsing. It makes the result Parcelable so it can be passed between Android
 * components. Fields are written to and read from the Parcel in one fixed order.
 */
package com.lanlevan.module.panoplayer.config.DetuVR.enitity;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "settings", strict = false)
public class Settings implements Parcelable {

    /**
     * These annotations do not set required=false, so Simple XML treats this attribute and the
     * other three as mandatory. A settings element missing any of them fails to deserialize.
     */
    @Attribute(name = "init")
    String init;

    public String getInit() {
        return init;
    }

    @Attribute(name = "initmode")
    String initMode;

    public String getInitmode() {
        return initMode;
    }

    @Attribute(name = "enablevr")
    boolean enableVr;

    public boolean isEnablevr() {
        return enableVr;
    }

    @Attribute(name = "title")
    String title;

    public String getTitle() {
        return title;
    }

    public String getInitMode() {
        return initMode;
    }

    public void setInit(String init) {
        this.init = init;
    }

    public void setInitMode(String initMode) {
        this.initMode = initMode;
    }

    public boolean isEnableVr() {
        return enableVr;
    }

    public void setEnableVr(boolean enableVr) {
        this.enableVr = enableVr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.init);
        dest.writeString(this.initMode);
        // The flag travels as one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.enableVr ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
    }

    public Settings() {
    }

    protected Settings(Parcel in) {
        this.init = in.readString();
        this.initMode = in.readString();
        this.enableVr = in.readByte() != 0;
        this.title = in.readString();
    }

    public static final Parcelable.Creator<Settings> CREATOR = new Parcelable.Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel source) {
            return new Settings(source);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };
}
