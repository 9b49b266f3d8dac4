/*
 * Derives task ids, file names and the default save location from a url and path, using MD5Util
 * digests and the app's cache directories.
 */
package com.lanlevan.download.util;

import android.net.Uri;
import android.text.TextUtils;

import com.lanlevan.download.FileDownloader;
import com.lanlevan.module.libs.MD5Util;

import java.io.File;

/**
 * 下载任务的编号、文件名与路径。
 */
public class FileDownloadUtils {

    // 同一url与路径总是得到同一编号
    public static int generateId(String url, String path) {
        // The digest string's hashCode is the key FileDownloader stores records under, so it must
        // stay stable for old records to be found.
        return MD5Util.getMD5(url + "p" + path).hashCode();
    }

    // 路径总是文件(调用处都传 false)
    public static int generateId(String url, String path, boolean pathAsDirectory) {
        return generateId(url, path);
    }

    // 默认保存路径: 应用缓存目录/文件名
    public static String getDefaultSaveFilePath(String url) {
        File root = FileDownloader.getContext().getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable; the internal
        // cache directory is used then.
        if (root == null) {
            root = FileDownloader.getContext().getCacheDir();
        }
        return new File(root, generateFileMimeName(url)).getAbsolutePath();
    }

    // 由url生成文件名: md5(url)加上url中的扩展名
    public static String generateFileMimeName(String url) {
        String name = MD5Util.getMD5(url);
        String last = Uri.parse(url).getLastPathSegment();
        // Example: for a url ending in /a/clip.mp4?x=1 the last segment is clip.mp4, so .mp4 is
        // appended. A segment with no dot, or only a leading dot such as .cfg, keeps the bare
        // digest.
        if (!TextUtils.isEmpty(last) && last.lastIndexOf('.') > 0) {
            name += last.substring(last.lastIndexOf('.'));
        }
        return name;
    }

    // 下载中写入的临时文件，完成后改名为目标文件
    public static String getTempPath(String targetPath) {
        return targetPath + ".temp";
    }
}
