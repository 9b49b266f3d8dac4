/*
 * Wraps a Bitmap; crop cuts a region out with Bitmap.createBitmap and wraps the result in a new
 * PLImage.
 */
package com.player.util;

import android.graphics.Bitmap;

/**
 * 位图包装, 可裁剪
 */
public class PLImage {
    private Bitmap bitmap;

    public PLImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public PLImage crop(int x, int y, int width, int height) {
        return new PLImage(Bitmap.createBitmap(bitmap, x, y, width, height));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
