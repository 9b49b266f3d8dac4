/*
 * Holds one saved scene record: a row id, an upload id, a thumbnail URL, a name and a JSON
 * payload. PanoDataManager stores the whole object as JSON text in PANO_SCENES, and it travels
 * between Android components as a Parcelable. columnId ties it to its table row and decides insert
 * versus update when it is saved.
 */
package com.lanlevan.panoediter.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PanoJson implements Parcelable {
    private Long columnId;
    private Long uploadId;
    private String scenesThumbUrl;
    private String scenesName;
    private String jsonStr;

    public Long getUploadId() {
        return uploadId;
    }

    public void setUploadId(Long uploadId) {
        this.uploadId = uploadId;
    }

    public String getScenesThumbUrl() {
        return scenesThumbUrl;
    }

    public void setScenesThumbUrl(String scenesThumbUrl) {
        this.scenesThumbUrl = scenesThumbUrl;
    }

    public String getScenesName() {
        return scenesName;
    }

    public void setScenesName(String scenesName) {
        this.scenesName = scenesName;
    }

    public Long getColumnId() {
        return columnId;
    }

    public void setColumnId(Long columnId) {
        this.columnId = columnId;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public PanoJson() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field. writeValue is used for the two Longs so that a null id survives the round trip.
        dest.writeValue(this.columnId);
        dest.writeValue(this.uploadId);
        dest.writeString(this.scenesThumbUrl);
        dest.writeString(this.scenesName);
        dest.writeString(this.jsonStr);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the casts are to Long because
     * writeValue boxed them.
     */
    protected PanoJson(Parcel in) {
        this.columnId = (Long) in.readValue(Long.class.getClassLoader());
        this.uploadId = (Long) in.readValue(Long.class.getClassLoader());
        this.scenesThumbUrl = in.readString();
        this.scenesName = in.readString();
        this.jsonStr = in.readString();
    }

    /**
     * Android rebuilds parcelled PanoJson objects through this field, which the Parcelable
     * contract requires to be named CREATOR.
     */
    public static final Parcelable.Creator<PanoJson> CREATOR = new Parcelable.Creator<PanoJson>() {
        @Override
        public PanoJson createFromParcel(Parcel source) {
            return new PanoJson(source);
        }

        @Override
        public PanoJson[] newArray(int size) {
            return new PanoJson[size];
        }
    };
}
