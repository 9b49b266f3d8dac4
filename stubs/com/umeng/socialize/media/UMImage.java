package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Stand-in for the Umeng social SDK's shared image (com.umeng.socialize.media.UMImage, not served by any
 * registry): a bitmap, a web image url or a local file, with an optional thumbnail.
 */
public class UMImage {

    private Bitmap bitmap;
    private String url;
    private File file;
    private UMImage thumb;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumbImage() {
        return thumb;
    }

    public Bitmap asBitmap() {
        return bitmap;
    }

    public File asFileImage() {
        return file;
    }

    public String asUrlImage() {
        return url;
    }
}
