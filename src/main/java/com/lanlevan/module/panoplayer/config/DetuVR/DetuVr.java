/*
 * Models the root of a panorama XML config as read by Simple XML: an optional settings element, an
 * optional scenes list and optional background music, each left null when its element is missing,
 * with unknown elements ignored. The same object is Parcelable, so it can be put in an Intent or
 * Bundle. writeToParcel and the Parcel constructor must handle the three fields in the same order:
 * settings, scenes, backgroundmusic.
 */
package com.lanlevan.module.panoplayer.config.DetuVR;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Backgroundmusic;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Scene;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Settings;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 全景视频场景
 */
@Root(name = "DetuVr",strict = false)
// strict = false: unknown elements in the xml are ignored
public class DetuVr implements Parcelable {
    /**
     * Only one view mode exists; getStringByViewMode turns a constant into its lowercase name, so
     * DEFAULT gives "default".
     */
    public static enum DetuVrViewMode {
        DEFAULT;

        public static String getStringByViewMode(DetuVrViewMode viewMode){
            return viewMode.name().toLowerCase();
        }
    }

    //设置
    @Element(name = "settings",required = false)
    Settings settings;
    //场景列表
    @ElementList(name = "scenes",required = false)
    List<Scene> scenes;
    //背景音乐
    @Element(name = "backgroundmusic",required = false)
    Backgroundmusic backgroundmusic;

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public List<Scene> getScenes() {
        return scenes;
    }

    public void setScenes(List<Scene> scenes) {
        this.scenes = scenes;
    }

    public Backgroundmusic getBackgroundmusic() {
        return backgroundmusic;
    }

    public void setBackgroundmusic(Backgroundmusic backgroundmusic) {
        this.backgroundmusic = backgroundmusic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.settings, flags);
        // Written between the two parcelables, so it must be read back in this same middle slot; a
        // null list is written as length -1 and comes back as null, not as an empty list.
        dest.writeTypedList(this.scenes);
        dest.writeParcelable(this.backgroundmusic, flags);
    }

    public DetuVr() {
    }

    protected DetuVr(Parcel in) {
        this.settings = in.readParcelable(Settings.class.getClassLoader());
        this.scenes = in.createTypedArrayList(Scene.CREATOR);
        this.backgroundmusic = in.readParcelable(Backgroundmusic.class.getClassLoader());
    }

    public static final Parcelable.Creator<DetuVr> CREATOR = new Parcelable.Creator<DetuVr>() {
        @Override
        public DetuVr createFromParcel(Parcel source) {
            return new DetuVr(source);
        }

        @Override
        public DetuVr[] newArray(int size) {
            return new DetuVr[size];
        }
    };
}
