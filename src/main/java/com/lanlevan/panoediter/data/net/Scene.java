/*
 * Gson model of one panorama scene. It holds image addresses (thumb, preview, sphere, html5_path),
 * size and alignment as strings, view angles and zoom limits as ints, routes and hotspots as
 * untyped lists, and a background sound link. For Parcelable use, writeToParcel writes 20 values
 * in a fixed order and CREATOR reads them back in that order into a new Scene.
 */
package com.lanlevan.panoediter.data.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Scene implements Parcelable {

    /**
     * {
     * "ID":"",
     * "thumb":"",
     * "preview":"",
     * "sphere":"",
     * "html5_path":"",
     * "width":"",
     * "height":"",
     * "prealign":"",
     * "effect":"",
     * "ath":"",
     * "atv":"",
     * "fov":"",
     * "fovmin":"",
     * "fovmax":"",
     * "vlookatmin":"",
     * "vlookatmax":"",
     * "routes":[],
     * "hotspots":[]
     * }
     * ID
     */
    @Expose
    @SerializedName("ID")
    private String id;

    /**
     * 缩略图
     */
    @Expose
    @SerializedName("thumb")
    private String thumb;

    /**
     * 全景小图
     */
    @Expose
    @SerializedName("preview")
    private String preview;

    /**
     * 名称
     */
    @Expose
    @SerializedName("name")
    private String name;

    /**
     * 全景大图
     */
    @Expose
    @SerializedName("sphere")
    private String sphere;

    /**
     * 高清大图地址
     */
    @Expose
    @SerializedName("html5_path")
    private String html5Path;

    /**
     * 全景图片长度
     */
    @Expose
    @SerializedName("width")
    private String width;

    /**
     * 全景图片高度
     */
    @Expose
    @SerializedName("height")
    private String height;

    /**
     * 图片角度
     */
    @Expose
    @SerializedName("prealign")
    private String prealign;

    /**
     * 动画
     */
    @Expose
    @SerializedName("effect")
    private int effect;

    /**
     * 旋转X
     */
    @Expose
    @SerializedName("ath")
    private int ath;

    /**
     * 旋转Y
     */
    @Expose
    @SerializedName("atv")
    private int atv;

    /**
     * 缩放
     */
    @Expose
    @SerializedName("fov")
    private int fov;
    /**
     * 缩放最小值
     */
    @Expose
    @SerializedName("fovmin")
    private int fovmin;
    /**
     * 缩放最大值
     */
    @Expose
    @SerializedName("fovmax")
    private int fovmax;

    /**
     * 俯仰角最小值
     */
    @Expose
    @SerializedName("vlookatmin")
    private int vlookatmin;
    /**
     * 俯仰角最大值
     */
    @Expose
    @SerializedName("vlookatmax")
    private int vlookatmax;

    /**
     * 场景路径信息
     */
    @Expose
    @SerializedName("routes")
    private List<Object> routes = new ArrayList<>();
    /**
     * 热点信息
     */
    @Expose
    @SerializedName("hotspots")
    private List<Object> hotspots = new ArrayList<>();
    /**
     * 背景音乐链接
     */
    @Expose
    @SerializedName("bgsound")
    private String bgsound;


    public String getBgsound() {
        return bgsound;
    }

    public void setBgsound(String bgsound) {
        this.bgsound = bgsound;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPreview() {
        return preview;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getSphere() {
        return sphere;
    }

    public void setSphere(String sphere) {
        this.sphere = sphere;
    }

    public String getHtml5Path() {
        return html5Path;
    }

    public void setHtml5Path(String html5Path) {
        this.html5Path = html5Path;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPrealign() {
        return prealign;
    }

    public void setPrealign(String prealign) {
        this.prealign = prealign;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getAth() {
        return ath;
    }

    public void setAth(int ath) {
        this.ath = ath;
    }

    public int getAtv() {
        return atv;
    }

    public void setAtv(int atv) {
        this.atv = atv;
    }

    public int getFov() {
        return fov;
    }

    public void setFov(int fov) {
        this.fov = fov;
    }

    public int getFovmin() {
        return fovmin;
    }

    public void setFovmin(int fovmin) {
        this.fovmin = fovmin;
    }

    public int getFovmax() {
        return fovmax;
    }

    public void setFovmax(int fovmax) {
        this.fovmax = fovmax;
    }

    public int getVlookatmin() {
        return vlookatmin;
    }

    public void setVlookatmin(int vlookatmin) {
        this.vlookatmin = vlookatmin;
    }

    public int getVlookatmax() {
        return vlookatmax;
    }

    public void setVlookatmax(int vlookatmax) {
        this.vlookatmax = vlookatmax;
    }

    public List<Object> getRoutes() {
        return routes;
    }

    public void setRoutes(List<Object> routes) {
        this.routes = routes;
    }

    public List<Object> getHotspots() {
        return hotspots;
    }

    public void setHotspots(List<Object> hotspots) {
        this.hotspots = hotspots;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here and the read order in CREATOR must stay identical; a new field needs a write
     * and a read at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.thumb);
        dest.writeValue(this.preview);
        dest.writeValue(this.name);
        dest.writeValue(this.sphere);
        dest.writeValue(this.html5Path);
        dest.writeValue(this.width);
        dest.writeValue(this.height);
        dest.writeValue(this.prealign);
        // The eight int fields are boxed to Integer by writeValue; CREATOR casts them back to
        // Integer and unboxes them.
        dest.writeValue(this.effect);
        dest.writeValue(this.ath);
        dest.writeValue(this.atv);
        dest.writeValue(this.fov);
        dest.writeValue(this.fovmin);
        dest.writeValue(this.fovmax);
        dest.writeValue(this.vlookatmin);
        dest.writeValue(this.vlookatmax);
        // routes and hotspots hold whatever Gson made for an Object type, which is maps, lists,
        // numbers, strings and booleans; writeValue keeps those kinds, but a map comes back from
        // the parcel as a HashMap.
        dest.writeList(this.routes);
        dest.writeList(this.hotspots);
        // bgsound is written last and read last in CREATOR.
        dest.writeValue(this.bgsound);
    }

    /**
     * No-argument constructor used by CREATOR; the field initializers still run, so routes and
     * hotspots start as empty lists.
     */
    public Scene() {
    }

    /**
     * Rebuilds a Scene from a parcel by reading values in the same order writeToParcel wrote them.
     */
    public static final Creator<Scene> CREATOR = new Creator<Scene>() {
        public Scene createFromParcel(Parcel source) {
            Scene scene = new Scene();
            scene.id = (String) source.readValue(String.class.getClassLoader());
            scene.thumb = (String) source.readValue(String.class.getClassLoader());
            scene.preview = (String) source.readValue(String.class.getClassLoader());
            scene.name = (String) source.readValue(String.class.getClassLoader());
            scene.sphere = (String) source.readValue(String.class.getClassLoader());
            scene.html5Path = (String) source.readValue(String.class.getClassLoader());
            scene.width = (String) source.readValue(String.class.getClassLoader());
            scene.height = (String) source.readValue(String.class.getClassLoader());
            scene.prealign = (String) source.readValue(String.class.getClassLoader());
            // Each Integer read is cast and unboxed. If the orders drift, for example a string
            // written before effect but not read here, this cast gets a String and throws
            // ClassCastException.
            scene.effect = (Integer) source.readValue(int.class.getClassLoader());
            scene.ath = (Integer) source.readValue(int.class.getClassLoader());
            scene.atv = (Integer) source.readValue(int.class.getClassLoader());
            scene.fov = (Integer) source.readValue(int.class.getClassLoader());
            scene.fovmin = (Integer) source.readValue(int.class.getClassLoader());
            scene.fovmax = (Integer) source.readValue(int.class.getClassLoader());
            scene.vlookatmin = (Integer) source.readValue(int.class.getClassLoader());
            scene.vlookatmax = (Integer) source.readValue(int.class.getClassLoader());
            // Both lists are appended into the empty lists the field initializers made; Object's
            // loader is enough because the elements are platform types.
            source.readList(scene.routes, Object.class.getClassLoader());
            source.readList(scene.hotspots, Object.class.getClassLoader());
            scene.bgsound = (String) source.readValue(String.class.getClassLoader());
            return scene;
        }

        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };
}
