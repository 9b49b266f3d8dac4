/*
 * Data for one menu entry: an id, a local image path or remote url, a caption, an optional
 * background drawable and a checked flag. It implements Checkable for selection and Parcelable so
 * entries can travel in a Parcel. writeToParcel and the Parcel constructor use the same field
 * order. equals treats entries as the same image when their local paths match, or otherwise their
 * urls, and this is how the adapter finds items.
 */
package com.lanlevan.panoediter.editer.menu;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.Checkable;

public class PanelMenuItemModule implements Parcelable ,Checkable {

    public int id;

    boolean checked;//是否在Checked状态

    /**
     * 本地图标资源
     */
    public String imageResLocal;

    /**
     * 远端图标地址
     */
    public String imageUrl;

    /**
     * 图标描述
     */
    public String imageDesc;

    /**
     * 标签背景 drawable资源,默认背景透明
     */
    @DrawableRes
    public int itemBackgroundDrawableRes;

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        this.checked=!checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, local path, url, caption, background, checked) must match the read
        // order in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.imageResLocal);
        dest.writeString(this.imageUrl);
        dest.writeString(this.imageDesc);
        dest.writeInt(this.itemBackgroundDrawableRes);
        // checked is stored as byte 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public PanelMenuItemModule() {
    }

    protected PanelMenuItemModule(Parcel in) {
        this.id = in.readInt();
        this.imageResLocal = in.readString();
        this.imageUrl = in.readString();
        this.imageDesc = in.readString();
        this.itemBackgroundDrawableRes = in.readInt();
        this.checked = in.readByte() != 0;
    }

    public static final Creator<PanelMenuItemModule> CREATOR = new Creator<PanelMenuItemModule>() {
        @Override
        public PanelMenuItemModule createFromParcel(Parcel source) {
            return new PanelMenuItemModule(source);
        }

        @Override
        public PanelMenuItemModule[] newArray(int size) {
            return new PanelMenuItemModule[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if(obj==null||!(obj instanceof PanelMenuItemModule)){
            // Null or other types fall back to identity comparison.
            return super.equals(obj);
        }
        PanelMenuItemModule itemData= (PanelMenuItemModule) obj;
        // When both have a local path, only the path decides, so the same path with different urls
        // is still equal. If either path is empty, the urls decide. Without two urls, only
        // identity does.
        if(!TextUtils.isEmpty(itemData.imageResLocal) && !TextUtils.isEmpty(this.imageResLocal)){
            return itemData.imageResLocal.equals(this.imageResLocal);
        }
        if(!TextUtils.isEmpty(itemData.imageUrl) && !TextUtils.isEmpty(this.imageUrl)){
            return itemData.imageUrl.equals(this.imageUrl);
        }
        return super.equals(obj);
    }
}
