/*
 * Classifies files as image or video only by the extension after the last dot, compared in
 * lowercase against fixed lists. Also launches the system package installer for an apk file.
 */
package com.lanlevan.module.libs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 媒体类型判断 (与 com.lanlevan.mediameta.MediaUtils 同一规则: 按后缀) 与安装包安装
 */
public class MediaUtils {

    private static final String[] IMAGE_EXTS = {"jpg", "jpeg", "png"};
    private static final String[] VIDEO_EXTS = {"mp4", "mov"};

    private static String getExt(String path) {
        if (path == null) {
            return "";
        }
        String trim = path.trim();
        int begin = trim.lastIndexOf('.');
        // No dot, or a dot as the last character, yields "", which matches no list entry. Example:
        // "Photo.JPG " trims and lowercases to "jpg".
        if (begin < 0 || begin == trim.length() - 1) {
            return "";
        }
        return trim.substring(begin + 1).toLowerCase();
    }

    private static boolean hasExt(String path, String[] exts) {
        String ext = getExt(path);
        for (String e : exts) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImageByName(String name) {
        return hasExt(name, IMAGE_EXTS);
    }

    public static boolean isVideoByName(String name) {
        return hasExt(name, VIDEO_EXTS);
    }

    /**
     * @param path 文件路径或后缀 (如 ".jpg")
     */
    public static boolean isImage(String path) {
        // Only the text after the last dot counts, so a bare suffix such as ".jpg" works as well
        // as a full path.
        return isImageByName(path);
    }

    /**
     * 调用系统安装器安装 apk
     */
    public static void installApp(File apk, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
