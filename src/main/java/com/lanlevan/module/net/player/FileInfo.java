/*
 * Mutable data holder for a media file or work that can travel between Android components as a
 * Parcelable. Identity is decided by equals and hashCode, where a local path takes precedence over
 * the numeric id. Protected helpers convert between strings and long, int and boolean values,
 * using 1 and 0 as the boolean text form. The parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package com.lanlevan.module.net.player;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 文件(作品)信息: 本地媒体、下载、上传与服务器作品共用的数据模型
 */
public class FileInfo implements Parcelable {

    private long id;
    private String title;
    private String description;
    private String address;
    private String calibration;
    private int device;
    private long duration;
    private String fileName;
    private String filePath;
    private int fileState;
    private int width;
    private int height;
    private int progress;
    private int share_media;
    private String thumburl;
    private long time;
    private int picmode;
    private String xmlContent;
    /**
     * Marked transient, so field-based serializers skip it, but writeToParcel still writes it and
     * the parcel constructor restores it.
     */
    private transient Bundle bundle;
    private boolean checked;
    private boolean seeSelf;

    public FileInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCalibration() {
        return calibration;
    }

    public void setCalibration(String calibration) {
        this.calibration = calibration;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Writes the same progress field as setProgress; there is no separate percent value.
     */
    public void setProgressPercent(int progressPercent) {
        this.progress = progressPercent;
    }

    public int getShare_media() {
        return share_media;
    }

    public void setShare_media(int share_media) {
        this.share_media = share_media;
    }

    public String getThumburl() {
        return thumburl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns the same picmode field as getPicmode.
     */
    public int getPicMode() {
        return picmode;
    }

    public int getPicmode() {
        return picmode;
    }

    public void setPicmode(int picmode) {
        this.picmode = picmode;
    }

    public String getXmlContent() {
        return xmlContent;
    }

    public void setXmlContent(String xmlContent) {
        this.xmlContent = xmlContent;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSeeSelf() {
        return seeSelf;
    }

    public void setSeeSelf(boolean seeSelf) {
        this.seeSelf = seeSelf;
    }

    /**
     * True only for "1" or, ignoring case, "true"; null, "0", "yes" and anything else give false.
     * parseToString(boolean) writes "1" or "0", so the two round-trip.
     */
    protected boolean parseToBoolean(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * Null or empty gives 0; otherwise whitespace is trimmed first, so " 42 " gives 42, while
     * "4.2" or "abc" hit the NumberFormatException branch and also give 0, making a real 0 and bad
     * input indistinguishable.
     */
    protected long parseToLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Narrows the long with a cast, so values outside int range wrap: "4294967297" becomes 1.
     */
    protected int parseToInt(String value) {
        return (int) parseToLong(value);
    }

    protected String parseToString(long value) {
        return String.valueOf(value);
    }

    protected String parseToString(int value) {
        return String.valueOf(value);
    }

    protected String parseToString(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * 同一文件: 本地文件按路径比较, 否则按作品 id
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileInfo)) {
            return false;
        }
        FileInfo other = (FileInfo) o;
        // Once either side has a path, ids are ignored: paths "a" and "a" are equal even with
        // different ids, and a path against null is unequal, which TextUtils.equals handles.
        if (filePath != null || other.filePath != null) {
            return TextUtils.equals(filePath, other.filePath);
        }
        // With no path on either side, id 0 means no identity, so two id-0 objects are equal only
        // when they are the same instance.
        return id != 0 && id == other.id;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: a non-null path hashes by path, otherwise the id's high and low 32 bits
        // are XORed, so equal objects share a hash.
        return filePath != null ? filePath.hashCode() : (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format; adding or reordering a field needs the same change
        // in FileInfo(Parcel).
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.address);
        dest.writeString(this.calibration);
        dest.writeInt(this.device);
        dest.writeLong(this.duration);
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeInt(this.fileState);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.progress);
        dest.writeInt(this.share_media);
        dest.writeString(this.thumburl);
        dest.writeLong(this.time);
        dest.writeInt(this.picmode);
        dest.writeString(this.xmlContent);
        dest.writeBundle(this.bundle);
        // Booleans travel as one byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.seeSelf ? (byte) 1 : (byte) 0);
    }

    protected FileInfo(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.address = in.readString();
        this.calibration = in.readString();
        this.device = in.readInt();
        this.duration = in.readLong();
        this.fileName = in.readString();
        this.filePath = in.readString();
        this.fileState = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.progress = in.readInt();
        this.share_media = in.readInt();
        this.thumburl = in.readString();
        this.time = in.readLong();
        this.picmode = in.readInt();
        this.xmlContent = in.readString();
        // The runtime class's loader is passed so Parcelable values inside the bundle can be
        // unmarshalled.
        this.bundle = in.readBundle(getClass().getClassLoader());
        this.checked = in.readByte() != 0;
        this.seeSelf = in.readByte() != 0;
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
