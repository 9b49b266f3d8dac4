/*
 * Carries the playable form of a media item: the fields of the parent FileInfo plus server-side
 * counters, per-resolution video addresses, quality levels, sharing state and author. Most numeric
 * and flag values are kept as strings and converted on access with parseTo* helpers from the
 * parent, so getters return ints, longs or booleans while setters take them. Instances come from
 * JSON, from a FileInfo via setFileInfo, or from a Parcel. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them.
 */
package com.lanlevan.module.net.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlevan.module.net.user.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 服务器返回的数据中获取播放链接
 */
public class PlayerData extends FileInfo implements Parcelable {

    /**
     * Quality levels run from 1 to 4; the quality getters report any other stored value as
     * Quality_NONE.
     */
    public static final int Quality_NONE = -1;
    public static final int Quality_ORIGIN_1 = 1;//原画
    public static final int Quality_FAST_2 = 2;//流畅
    public static final int Quality_STANDARD_3 = 3;//标清
    public static final int Quality_SUPER_4 = 4;//超清

    /**
     * PlaySourceInfo parcels these by ordinal, so reordering or inserting constants changes what
     * an already written value decodes to.
     */
    public enum DataSource{
        Local,Net,Live,Camera,Offline, AppPanoEdit
    }

    /**
     * Source-only marker for ints that hold one of the Quality_* constants; it adds no runtime
     * check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayQuality {

    }

    /**
     * A null fileInfo is accepted and leaves every field at its default.
     */
    public PlayerData(FileInfo fileInfo) {
        if (fileInfo != null){
            this.setFileInfo(fileInfo);
        }
    }

    /**
     * Copies the parent's fields from another FileInfo; fileInfo must be non-null, because the
     * first call already dereferences it.
     */
    public void setFileInfo(FileInfo fileInfo) {
        this.setPicmode(fileInfo.getPicMode());
        this.setAddress(fileInfo.getAddress());
        this.setCalibration(fileInfo.getCalibration());
        this.setDescription(fileInfo.getDescription());
        this.setDevice(fileInfo.getDevice());
        this.setDuration(fileInfo.getDuration());
        this.setFileName(fileInfo.getFileName());
        this.setFilePath(fileInfo.getFilePath());
        this.setFileState(fileInfo.getFileState());
        this.setHeight(fileInfo.getHeight());
        this.setWidth(fileInfo.getWidth());
        this.setTitle(fileInfo.getTitle());
        this.setProgress(fileInfo.getProgress());
        this.setThumburl(fileInfo.getThumburl());
        this.setId(fileInfo.getId());
        this.setSeeSelf(this.isSeeSelf());
        this.setShare_media(fileInfo.getShare_media());
        this.setTime(fileInfo.getTime());
        this.setBundle(fileInfo.getBundle());
        this.setXmlContent(fileInfo.getXmlContent());
    }

    /**
     * Written to and read from the Parcel between app_config and iscanview, not in declaration
     * order.
     */
    private String playbackUrl;

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public PlayerData() {
    }

    /**
     * Subclasses declare their own CREATOR, so a Parcel holding a PlaySourceInfo is rebuilt as
     * that type and not as a plain PlayerData.
     */
    public static final Creator<PlayerData> CREATOR = new Creator<PlayerData>() {
        @Override
        public PlayerData createFromParcel(Parcel source) {
            return new PlayerData(source);
        }

        @Override
        public PlayerData[] newArray(int size) {
            return new PlayerData[size];
        }
    };

    /**
     * These counters and flags are held as strings; typed access goes through the getters and
     * setters below, which convert with the parseTo* helpers.
     */
    private String stars;
    private String is_like;
    private String syncstatus;
    private String like_count;
    private String common_count;
    private String cutsize;
    private String imagesize;
    private String devicename;
    private String viewcount;
    private String html5_path;//视频-网页播放地址
    private String html5_3dpreview;//视频-预览图播放地址
    private String original;//视频-原画播放地址
    private String original_m;//视频-1280播放地址
    private String original_l;//视频-1920播放地址
    private String original_s;//视频-640播放地址
    private String original_offline;//离线视频地址
    private String app_config;//保存用于APP端微视频的相应配置数据
    private String iscanview;//分享文件的锁屏状态,1-不需要密码,0-需要密码
    /**
     * Defaults to "-1", which is Quality_NONE, until JSON or a setter supplies a level.
     */
    private String max_quality = String.valueOf(Quality_NONE);//视频最大支持画质
    private String default_quality = String.valueOf(Quality_NONE);//视频默认播放画质
    /**
     * Gson fills this field from the JSON key author rather than authorInfo.
     */
    @SerializedName("author")
    private UserInfo authorInfo;//作者信息

    public UserInfo getAuthorInfo() {
        return authorInfo;
    }

    /**
     * The text is converted by parseToBoolean, and setIs_like writes it back through
     * parseToString, so both directions use the parent's text form.
     */
    public boolean is_like() {
        return parseToBoolean(is_like);
    }

    public long getSyncstatus() {
        return parseToLong(syncstatus);
    }

    public long getLike_count() {
        return parseToLong(like_count);
    }

    public long getCommon_count() {
        return parseToLong(common_count);
    }

    public String getCutsize() {
        return cutsize;
    }

    public String getImagesize() {
        return imagesize;
    }

    public String getDevicename() {
        return devicename;
    }

    public long getViewcount() {
        return parseToLong(viewcount);
    }

    /**
     * Clamps the parsed count into 0–5: a stored "7" yields 5 and "-3" yields 0.
     */
    public int getStars() {
        int stars = parseToInt(this.stars);
        return stars < 0 ? 0 : (stars > 5 ? 5 : stars);
    }

    /**
     * Takes a long although getStars returns an int; the stored string is not clamped, only the
     * value read back is.
     */
    public void setStars(long stars) {
        this.stars = parseToString(stars);
    }

    public void setIs_like(boolean is_like) {
        this.is_like = parseToString(is_like);
    }

    public void setSyncstatus(long syncstatus) {
        this.syncstatus = parseToString(syncstatus);
    }

    public void setLike_count(long like_count) {
        this.like_count = parseToString(like_count);
    }

    public void setCommon_count(long common_count) {
        this.common_count = parseToString(common_count);
    }

    public void setCutsize(String cutsize) {
        this.cutsize = cutsize;
    }

    public void setImagesize(String imagesize) {
        this.imagesize = imagesize;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setViewcount(long viewcount) {
        this.viewcount = parseToString(viewcount);
    }

    public void setHtml5_path(String html5_path) {
        this.html5_path = html5_path;
    }

    public void setHtml5_3dpreview(String html5_3dpreview) {
        this.html5_3dpreview = html5_3dpreview;
    }

    public void setOriginal(String original) {
        this.original = original;
    }


    public void setApp_config(String app_config) {
        this.app_config = app_config;
    }

    public int getIscanview() {
        return parseToInt(this.iscanview);
    }

    public void setIscanview(int iscanview) {
        this.iscanview = parseToString(iscanview);
    }

    /**
     * Derived from iscanview alone: a value that parses to 1 gives false, and any other, such as
     * 0, gives true.
     */
    @Override
    public boolean isSeeSelf() {
        return this.parseToInt(this.iscanview) != 1;
    }

    public void setMax_quality(int max_quality) {
        this.max_quality = parseToString(max_quality);
    }

    public void setDefault_quality(int default_quality) {
        this.default_quality = parseToString(default_quality);
    }

    public void setAuthorInfo(UserInfo authorInfo) {
        this.authorInfo = authorInfo;
    }

    public String getHtml5_3dpreview() {
        return html5_3dpreview;
    }

    public String getHtml5_path() {
        return html5_path;
    }

    public String getOriginal() {
        return original;
    }

    public String getOriginal_offline() {
        return original_offline;
    }

    public void setOriginal_offline(String original_offline) {
        this.original_offline = original_offline;
    }

    public String getApp_config() {
        return app_config;
    }

    /**
     * Maps the stored level through getPlayQuality, so an unknown value such as "9" comes back as
     * -1.
     */
    public @PlayQuality
    int getMax_quality() {
        return getPlayQuality(parseToInt(this.max_quality));
    }

    public @PlayQuality
    int getDefault_quality() {
        return getPlayQuality(parseToInt(this.default_quality));
    }

    public String getOriginal_m() {
        return original_m;
    }

    public void setOriginal_m(String original_m) {
        this.original_m = original_m;
    }

    public String getOriginal_l() {
        return original_l;
    }

    public void setOriginal_l(String original_l) {
        this.original_l = original_l;
    }

    public String getOriginal_s() {
        return original_s;
    }

    public void setOriginal_s(String original_s) {
        this.original_s = original_s;
    }

    /**
     * Returns the argument only when it is one of the four Quality_* levels; 0, 5 and -1 all yield
     * Quality_NONE.
     */
    int getPlayQuality(int playQuality) {
        int result = Quality_NONE;
        switch (playQuality) {
            case Quality_ORIGIN_1:
                result = Quality_ORIGIN_1;
                break;
            case Quality_FAST_2:
                result = Quality_FAST_2;
                break;
            case Quality_STANDARD_3:
                result = Quality_STANDARD_3;
                break;
            case Quality_SUPER_4:
                result = Quality_SUPER_4;
                break;
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, and the Parcel constructor calls super(in) first to match.
        super.writeToParcel(dest, flags);
        // Each field below must keep the same position here and in the Parcel constructor; a new
        // field has to be added at the same spot in both, or later reads shift onto the wrong
        // values.
        dest.writeString(this.stars);
        dest.writeString(this.is_like);
        dest.writeString(this.syncstatus);
        dest.writeString(this.like_count);
        dest.writeString(this.common_count);
        dest.writeString(this.cutsize);
        dest.writeString(this.imagesize);
        dest.writeString(this.devicename);
        dest.writeString(this.viewcount);
        dest.writeString(this.html5_path);
        dest.writeString(this.html5_3dpreview);
        dest.writeString(this.original);
        dest.writeString(this.original_m);
        dest.writeString(this.original_l);
        dest.writeString(this.original_s);
        dest.writeString(this.original_offline);
        dest.writeString(this.app_config);
        dest.writeString(this.playbackUrl);
        dest.writeString(this.iscanview);
        dest.writeString(this.max_quality);
        dest.writeString(this.default_quality);
        // Writes the author together with its class name so that UserInfo's CREATOR can rebuild
        // it; a null author is written as null.
        dest.writeParcelable(this.authorInfo, flags);
    }

    protected PlayerData(Parcel in) {
        super(in);
        this.stars = in.readString();
        this.is_like = in.readString();
        this.syncstatus = in.readString();
        this.like_count = in.readString();
        this.common_count = in.readString();
        this.cutsize = in.readString();
        this.imagesize = in.readString();
        this.devicename = in.readString();
        this.viewcount = in.readString();
        this.html5_path = in.readString();
        this.html5_3dpreview = in.readString();
        this.original = in.readString();
        this.original_m = in.readString();
        this.original_l = in.readString();
        this.original_s = in.readString();
        this.original_offline = in.readString();
        this.app_config = in.readString();
        this.playbackUrl = in.readString();
        this.iscanview = in.readString();
        this.max_quality = in.readString();
        this.default_quality = in.readString();
        // Uses UserInfo's class loader to resolve the class name that writeParcelable stored with
        // the author.
        this.authorInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }
}
