/*
 * Holds a PlayerData together with the DataSource it plays from and an optional link to the next
 * clip, so clips can form a chain. setPlayerData fills this object by copying values from another
 * PlayerData through its setters. The Parcelable members pass the object between Android
 * components: the parent class writes its fields first, then this class adds the source and the
 * next item.
 */
package com.lanlevan.module.net.player;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaySourceInfo extends PlayerData implements Parcelable {
    /**
     * Starts as Local, but setSource or unparcelling can set it to null, and getSource and
     * writeToParcel both handle that.
     */
    private DataSource source = DataSource.Local;
    private PlaySourceInfo nextPlaySourceInfo;//下一个播放微视频

    public PlaySourceInfo() {
    }

    public DataSource getSource() {
        // A null source is reported as Local, so callers never get null here, even after
        // setSource(null) or reading a -1 from a parcel.
        return source == null ? DataSource.Local : source;
    }

    public void setSource(DataSource source) {
        this.source = source;
    }

    public PlaySourceInfo getNextPlaySourceInfo() {
        return nextPlaySourceInfo;
    }

    public void setNextPlaySourceInfo(PlaySourceInfo nextPlaySourceInfo) {
        this.nextPlaySourceInfo = nextPlaySourceInfo;
    }

    /**
     * Copies values one setter at a time from the given object; fields not named here keep their
     * current values.
     */
    public void setPlayerData(PlayerData playerData) {
        this.setAddress(playerData.getAddress());
        this.setDuration(playerData.getDuration());
        this.setFileState(playerData.getFileState());
        this.setHeight(playerData.getHeight());
        this.setWidth(playerData.getWidth());
        this.setProgress(playerData.getProgress());
        this.setSeeSelf(this.isSeeSelf());
        this.setId(playerData.getId());
        this.setShare_media(playerData.getShare_media());
        this.setPicmode(playerData.getPicMode());
        this.setFileName(playerData.getFileName());
        this.setFilePath(playerData.getFilePath());

        this.setDevice(playerData.getDevice());
        this.setCalibration(playerData.getCalibration());
        this.setDescription(playerData.getDescription());
        this.setTime(playerData.getTime());
        this.setTitle(playerData.getTitle());

        this.setStars(playerData.getStars());
        this.setIs_like(playerData.is_like());
        this.setSyncstatus(playerData.getSyncstatus());
        this.setLike_count(playerData.getLike_count());
        this.setCommon_count(playerData.getCommon_count());
        this.setCutsize(playerData.getCutsize());
        this.setImagesize(playerData.getImagesize());
        this.setDevicename(playerData.getDevicename());
        this.setViewcount(playerData.getViewcount());
        this.setHtml5_path(playerData.getHtml5_path());
        this.setHtml5_3dpreview(playerData.getHtml5_3dpreview());
        this.setThumburl(playerData.getThumburl());
        this.setOriginal(playerData.getOriginal());
        this.setOriginal_offline(playerData.getOriginal_offline());
        this.setOriginal_s(playerData.getOriginal_s());
        this.setOriginal_m(playerData.getOriginal_m());
        this.setOriginal_l(playerData.getOriginal_l());
        this.setPlaybackUrl(playerData.getPlaybackUrl());
        this.setApp_config(playerData.getApp_config());

        this.setXmlContent(playerData.getXmlContent());
        this.setIscanview(playerData.getIscanview());
        this.setMax_quality(playerData.getMax_quality());
        this.setDefault_quality(playerData.getDefault_quality());
        this.setAuthorInfo(playerData.getAuthorInfo());

        this.setBundle(playerData.getBundle());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The enum is stored by its ordinal, with -1 for null, so reordering the DataSource
        // constants changes how existing parcels decode.
        dest.writeInt(this.source == null ? -1 : this.source.ordinal());
        // The next item is written as a nested Parcelable, so a chain A to B to C is written in
        // full, one level inside the other.
        dest.writeParcelable(this.nextPlaySourceInfo, flags);
    }

    protected PlaySourceInfo(Parcel in) {
        // Reads must follow the write order exactly: parent fields first, then the source int,
        // then the next item.
        super(in);
        int tmpSource = in.readInt();
        // For example, a stored 0 becomes DataSource.values()[0], and -1 restores null.
        this.source = tmpSource == -1 ? null : DataSource.values()[tmpSource];
        this.nextPlaySourceInfo = in.readParcelable(PlaySourceInfo.class.getClassLoader());
    }

    /**
     * readParcelable uses CREATOR to rebuild instances, including the nested next item.
     */
    public static final Creator<PlaySourceInfo> CREATOR = new Creator<PlaySourceInfo>() {
        @Override
        public PlaySourceInfo createFromParcel(Parcel source) {
            return new PlaySourceInfo(source);
        }

        @Override
        public PlaySourceInfo[] newArray(int size) {
            return new PlaySourceInfo[size];
        }
    };
}
