/*
 * Parcelable holder for one share: platform code, title, description, image as URL or Bitmap,
 * target URL and a DTShareResult. Constructors cover image-with-text, URL-with-link, bitmap-only
 * and URL-only shares. onlySharePhoto treats content with no title, description or target as a
 * plain image share. getShareImageUrl tidies local paths but leaves network URLs alone, using
 * shareImageUrlIsNet, which counts a URL as network only when no Bitmap is set.
 */
package com.lanlevan.dtshare.core;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

public class DTShareContent implements Parcelable {
    private static final String TAG = DTShareContent.class.getSimpleName();
    private int share_media;
    private String shareTitle;
    private String shareDescription;
    //若包含 shareBitmap  包含 此属性只是为了 传递 不做网络数据
    private String shareImageUrl;
    //若包含 shareImageUrl  包含 此属性只是为了 传递 不做网络数据
    private Bitmap shareBitmap;
    private String shareTargetUrl;

    /**
     * Starts at WAIT until setShareResult records an outcome; after unparceling it may be null.
     */
    private DTShareResult shareResult = DTShareResult.WAIT;

    /**
     * @param share_media:       三方平台 参考 ShareMedia
     * @param shareTitle:        标题
     * @param shareDescription：描述
     * @param shareImageUrl:     图片地址
     * @param shareBitmap:       图片 bitmap 对象
     */
    public DTShareContent(int share_media, String shareTitle, String shareDescription, String shareImageUrl, @NonNull Bitmap shareBitmap) {
        this.share_media = share_media;
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.shareImageUrl = shareImageUrl;
        this.shareBitmap = shareBitmap;

        // The bitmap is dereferenced here, so a null bitmap throws NullPointerException; a
        // recycled one is only logged, not rejected.
        if (this.shareBitmap.isRecycled()) {
            Log.e(TAG, " SORRY !!! this share bitmap has be recycled...");
        }
    }

    /**
     * @param share_media:       三方平台 参考 ShareMedia
     * @param shareTitle:        标题
     * @param shareDescription：描述
     * @param shareImageUrl:     图片地址
     * @param shareTargetUrl:    分享出去后 的目标 地址
     */
    public DTShareContent(int share_media, String shareTitle, String shareDescription, @NonNull String shareImageUrl, @Nullable String shareTargetUrl) {
        this.share_media = share_media;
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.shareImageUrl = shareImageUrl;
        this.shareTargetUrl = shareTargetUrl;
    }

    /**
     * 单纯的分享一张图像
     */
    public DTShareContent(int share_media, @NonNull Bitmap shareBitmap) {
        // Title, description and image URL are null, so onlySharePhoto returns true for this
        // content.
        this(share_media, null, null, null, shareBitmap);
    }

    /**
     * 单纯的分享一张图像
     */
    public DTShareContent(int share_media, @NonNull String shareImageUrl) {
        // Delegates with an empty target URL rather than null; TextUtils.isEmpty treats it like
        // null, so onlySharePhoto still returns true.
        this(share_media, null, null, shareImageUrl, "");
    }


    public void setShare_media(int share_media) {
        this.share_media = share_media;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setShareTargetUrl(String shareTargetUrl) {
        this.shareTargetUrl = shareTargetUrl;
    }


    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public int getShare_media() {
        return share_media;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareImageUrl() {

        // A null URL is returned as null before any replacement.
        if (shareImageUrl == null) {
            return shareImageUrl;
        }

        // Network URLs are returned unchanged so the '//' after the scheme survives; other values
        // go through two replaceAll calls, the second turning each "//" into "/", e.g.
        // "/sdcard//a.jpg" becomes "/sdcard/a.jpg".
        return shareImageUrlIsNet() ? shareImageUrl : shareImageUrl.replaceAll("\\\\", "\\").replaceAll("//", "/");
    }

    public String getShareTargetUrl() {
        return shareTargetUrl;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    /*
    * 设置分享结果
    */
    public DTShareContent setShareResult(DTShareResult shareResult) {
        this.shareResult = shareResult;
        return this;
    }

    public DTShareResult getShareResult() {
        return shareResult;
    }

    /**
     * 判断是否只是分享的照片
     */
    public boolean onlySharePhoto() {
        //当没有配置 某些属性的时候 只分享图片
        return TextUtils.isEmpty(getShareDescription()) && TextUtils.isEmpty(getShareTargetUrl()) && TextUtils.isEmpty(getShareTitle());
    }

    /**
     * 判断图片是否来源于网络
     */
    private boolean shareImageUrlIsNet() {
        boolean isNet = false;
        //若图片 数据来源 是 网络 则返回true 否则false
        if (getShareBitmap() == null && URLUtil.isNetworkUrl(shareImageUrl)) {
            isNet = true;
            Log.w(TAG, "图片数据来源于网络...");
        } else {
            isNet = false;
            Log.w(TAG, "图片数据来源于本地...");
        }
        return isNet;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order; changing one side without the other scrambles the fields.
        dest.writeInt(this.share_media);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDescription);
        dest.writeString(this.shareImageUrl);
        dest.writeString(this.shareTargetUrl);
        dest.writeParcelable(this.shareBitmap, flags);
        // The result is stored as its ordinal, with -1 standing for null.
        dest.writeInt(shareResult == null ? -1 : shareResult.ordinal());

    }

    protected DTShareContent(Parcel in) {
        this.share_media = in.readInt();
        this.shareTitle = in.readString();
        this.shareDescription = in.readString();
        this.shareImageUrl = in.readString();
        this.shareTargetUrl = in.readString();
        this.shareBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        int _shareResult = in.readInt();
        // The ordinal indexes DTShareResult.values(), so both ends need the same constant order.
        this.shareResult = _shareResult == -1 ? null : DTShareResult.values()[_shareResult];

    }

    public static final Creator<DTShareContent> CREATOR = new Creator<DTShareContent>() {
        @Override
        public DTShareContent createFromParcel(Parcel source) {
            return new DTShareContent(source);
        }

        @Override
        public DTShareContent[] newArray(int size) {
            return new DTShareContent[size];
        }
    };
}
