/*
 * Gson model of a panorama tour: a name, three logo URLs, a little-planet opening flag and a list
 * of Scene entries. Each field's JSON key comes from @SerializedName; @Expose only matters for a
 * Gson instance built to exclude fields without it. For Parcelable use, writeToParcel writes six
 * values in a fixed order and CREATOR reads them back in that same order into a fresh object.
 */
package com.lanlevan.panoediter.data.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DetuVrPano implements Parcelable {
    /**
     * {
     * "name":"",
     * "top_logo_address":"",
     * "floor_logo_address":"",
     * "little_planet_start":"",
     * "player_logo_address":"",
     * "scenes":[],
     * }
     * <p>
     * 名称
     */
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * 开门logo URL地址
     */
    @Expose
    @SerializedName("top_logo_address")
    private String topLogoAddress;
    /**
     * 全局logo URL地址
     */
    @Expose
    @SerializedName("floor_logo_address")
    private String floorLogoAddress;
    /**
     * 小行星开场
     */
    @Expose
    @SerializedName("little_planet_start")
    private boolean littlePlanetStart;
    /**
     * 播放器浮动logo URL地址
     */
    @Expose
    @SerializedName("player_logo_address")
    private String playerLogoAddress;
    /**
     * 全景信息
     */
    @Expose
    @SerializedName("scenes")
    private List<Scene> scenes = new ArrayList<>();


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopLogoAddress() {
        return topLogoAddress;
    }

    public void setTopLogoAddress(String topLogoAddress) {
        this.topLogoAddress = topLogoAddress;
    }

    public String getFloorLogoAddress() {
        return floorLogoAddress;
    }

    public void setFloorLogoAddress(String floorLogoAddress) {
        this.floorLogoAddress = floorLogoAddress;
    }

    public boolean isLittlePlanetStart() {
        return littlePlanetStart;
    }

    public void setLittlePlanetStart(boolean littlePlanetStart) {
        this.littlePlanetStart = littlePlanetStart;
    }

    public String getPlayerLogoAddress() {
        return playerLogoAddress;
    }

    public void setPlayerLogoAddress(String playerLogoAddress) {
        this.playerLogoAddress = playerLogoAddress;
    }

    public List<Scene> getScenes() {
        return scenes;
    }

    public void setScenes(List<Scene> scenes) {
        this.scenes = scenes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null name or address survives the round
        // trip.
        dest.writeValue(this.name);
        dest.writeValue(this.topLogoAddress);
        dest.writeValue(this.floorLogoAddress);
        // The boolean is boxed to Boolean here and unboxed again in CREATOR.
        dest.writeValue(this.littlePlanetStart);
        dest.writeValue(this.playerLogoAddress);
        // Each Scene is written with its class name, so readList needs a class loader that can
        // find Scene to rebuild it through Scene.CREATOR.
        dest.writeList(this.scenes);
    }

    /**
     * Rebuilds a DetuVrPano by reading the six values in the order writeToParcel wrote them;
     * swapping two reads would put a value in the wrong field or fail on a cast.
     */
    public static final Creator<DetuVrPano> CREATOR = new Creator<DetuVrPano>() {
        public DetuVrPano createFromParcel(Parcel source) {
            DetuVrPano detuVrPano = new DetuVrPano();
            detuVrPano.name = (String) source.readValue(String.class.getClassLoader());
            detuVrPano.topLogoAddress = (String) source.readValue(String.class.getClassLoader());
            detuVrPano.floorLogoAddress = (String) source.readValue(String.class.getClassLoader());
            // boolean.class has no class loader, so null is passed; that is enough for a Boolean,
            // which is then unboxed.
            detuVrPano.littlePlanetStart = (Boolean) source.readValue(boolean.class.getClassLoader());
            detuVrPano.playerLogoAddress = (String) source.readValue(String.class.getClassLoader());
            // readList appends to the list, which here is the empty list the field initializer
            // made, so the result holds exactly the parcelled scenes.
            source.readList(detuVrPano.scenes, Scene.class.getClassLoader());
            return detuVrPano;
        }

        public DetuVrPano[] newArray(int size) {
            return new DetuVrPano[size];
        }
    };
}
