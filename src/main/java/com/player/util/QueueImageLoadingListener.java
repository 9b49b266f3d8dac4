package com.player.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * PLImageLoaderQueue 的加载结果回调
 */
public interface QueueImageLoadingListener {
    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingError(String imageUri, View view, FailReason failReason);
}
