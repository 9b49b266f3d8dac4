package com.lanlevan.module.panoplayer;

import android.app.Activity;
import android.net.Uri;

import com.lanlevan.module.libs.ResUtil;

/**
 * Uri 工具
 */
public class UriUtils {

    /**
     * 根据图片的 Uri 获取图片的绝对路径（同 {@link ResUtil#getImageAbsolutePath(Activity, Uri)}）
     */
    public static String getImageAbsolutePath(Activity context, Uri imageUri) {
        return ResUtil.getImageAbsolutePath(context, imageUri);
    }
}
