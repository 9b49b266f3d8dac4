/*
 * Persisted record for one upload. greenDAO fills its package-private fields through the full
 * constructor and the setters, and Parcelable lets the record pass between Android components. It
 * holds the local file path, the signing key, token and user code, a length, a state, a share
 * target and progress. getSign and setSign move only the key and token to and from a DataSign, so
 * the user code is read and written separately.
 */
package com.lanlevan.uploader.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlevan.module.net.sign.DataSign;

public class DataUpload implements Parcelable {

    //key
    Long id;
    long fileId;//对应文件的id
    long uploadId;
    String name;
    /**
     * Kept as text, so no arithmetic is done on it here.
     */
    String size;

    String uploadSignKey;
    String uploadSignToken;
    String uploadSignUserCode;
    long uploadLength;
    /**
     * Holds one of the STATE_ constants below; these are separate from the FileInfo state numbers
     * Uploader sets, where 3 marks failure rather than waiting.
     */
    int state;
    public final static int STATE_SUCCESS = 0;
    public final static int STATE_FAILURE = 1;
    public final static int STATE_UPLOADING = 2;
    public final static int STATE_WAITING = 3;

    /**
     * Default for share_media that marks a record with no share target; the full constructor
     * overwrites it with the stored value.
     */
    public final static int SHARE_MEDIA_NULL = -1;
    int share_media = SHARE_MEDIA_NULL;
    String share_content;
    int progress;
    int device;
    int direction;

    String uploadFile;


    /**
     * Leaves every field at its default, with share_media at SHARE_MEDIA_NULL.
     */
    public DataUpload() {
    }

    /**
     * Arguments follow the table's column order 0 to 15, which is the order
     * DataUploadDao.readEntity passes them from a cursor.
     */
    public DataUpload(Long id, long fileId, long uploadId, String name, String size, String uploadSignKey
            , String uploadSignToken, String uploadSignUserCode, long uploadLength, int state, int share_media
            , String share_content, int progress, int device, int direction, String uploadFile) {
        this.id = id;
        this.fileId = fileId;
        this.uploadId = uploadId;
        this.name = name;
        this.size = size;
        this.uploadSignKey = uploadSignKey;
        this.uploadSignToken = uploadSignToken;
        this.uploadSignUserCode = uploadSignUserCode;
        this.uploadLength = uploadLength;
        this.state = state;
        this.share_media = share_media;
        this.share_content = share_content;
        this.progress = progress;
        this.device = device;
        this.direction = direction;
        this.uploadFile = uploadFile;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Builds a new DataSign on each call, so changing the returned object does not change this
     * record; use setSign to store changes.
     */
    public DataSign getSign() {
        DataSign dataSign = new DataSign();
        dataSign.setToken(this.uploadSignToken);
        dataSign.setKey(this.uploadSignKey);
        return dataSign;
    }

    /**
     * Throws NullPointerException for a null dataSign, and leaves uploadSignUserCode unchanged.
     */
    public void setSign(DataSign dataSign) {
        uploadSignKey = dataSign.getKey();
        uploadSignToken = dataSign.getToken();
    }

    public String getUploadSignUserCode() {
        return uploadSignUserCode;
    }

    public void setUploadSignUserCode(String uploadSignUserCode) {
        this.uploadSignUserCode = uploadSignUserCode;
    }

    public String getUploadFile() {
        return uploadFile;
    }

    public long getUploadId() {
        return uploadId;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    public long getUploadLength() {
        return uploadLength;
    }

    public void setUploadLength(long uploadLength) {
        this.uploadLength = uploadLength;
    }

    public void setUploadFile(String uploadFile) {
        this.uploadFile = uploadFile;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUploadSignKey() {
        return uploadSignKey;
    }

    public void setUploadSignKey(String uploadSignKey) {
        this.uploadSignKey = uploadSignKey;
    }

    public String getUploadSignToken() {
        return uploadSignToken;
    }

    public void setUploadSignToken(String uploadSignToken) {
        this.uploadSignToken = uploadSignToken;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getShare_media() {
        return share_media;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }


    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public void setShare_media(int share_media) {
        this.share_media = share_media;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so id is unboxed here; only records that already have an id
        // can be parceled, and a null id throws NullPointerException.
        dest.writeLong(this.id);
        dest.writeLong(this.fileId);
        dest.writeLong(this.uploadId);
        dest.writeString(this.name);
        dest.writeString(this.size);
        dest.writeString(this.uploadSignKey);
        dest.writeString(this.uploadSignToken);
        dest.writeString(this.uploadSignUserCode);
        dest.writeLong(this.uploadLength);
        dest.writeInt(this.state);
        dest.writeInt(this.share_media);
        dest.writeString(this.share_content);
        dest.writeInt(this.progress);
        dest.writeInt(this.device);
        dest.writeInt(this.direction);
        dest.writeString(this.uploadFile);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side without the
     * other shifts every later field.
     */
    protected DataUpload(Parcel in) {
        this.id = in.readLong();
        this.fileId = in.readLong();
        this.uploadId = in.readLong();
        this.name = in.readString();
        this.size = in.readString();
        this.uploadSignKey = in.readString();
        this.uploadSignToken = in.readString();
        this.uploadSignUserCode = in.readString();
        this.uploadLength = in.readLong();
        this.state = in.readInt();
        this.share_media = in.readInt();
        this.share_content = in.readString();
        this.progress = in.readInt();
        this.device = in.readInt();
        this.direction = in.readInt();
        this.uploadFile = in.readString();
    }

    /**
     * Android rebuilds instances from a Parcel through this field; it delegates to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<DataUpload> CREATOR = new Parcelable.Creator<DataUpload>() {
        @Override
        public DataUpload createFromParcel(Parcel source) {
            return new DataUpload(source);
        }

        @Override
        public DataUpload[] newArray(int size) {
            return new DataUpload[size];
        }
    };
}
