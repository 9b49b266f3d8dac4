/*
 * Receives a captured frame as a Bitmap.
 */
package com.player.panoplayer;

import android.graphics.Bitmap;

/**
 * 截屏回调
 */
public interface IScreenShot {
    void onGetScreenShot(Bitmap bitmap);
}
