package com.lanlevan.module.libs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

public class ResUtil {

    /**
     * 按资源名取应用的字符串
     */
    public static String getStringRes(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // Returns the name itself when no string resource has that name.
        return id == 0 ? name : context.getString(id);
    }

    /**
     * 由 Uri 取图片的绝对路径 (兼容 4.4 以后的 DocumentProvider)
     */
    @TargetApi(19)
    public static String getImageAbsolutePath(Activity context, Uri imageUri) {
        // Returns null for null input and for any URI type not handled below.
        if (context == null || imageUri == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, imageUri)) {
            String authority = imageUri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Document ids have the form "type:rest". Only the primary volume is resolved.
                // Other volumes fall through to null.
                String[] split = DocumentsContract.getDocumentId(imageUri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                String id = DocumentsContract.getDocumentId(imageUri);
                // Example: "raw:/sdcard/a.jpg" gives "/sdcard/a.jpg".
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                try {
                    // An id that is not a number gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = DocumentsContract.getDocumentId(imageUri).split(":");
                Uri contentUri = null;
                // Any type other than image, video or audio leaves contentUri null, so
                // getDataColumn returns null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // Images _ID is the shared "_id" column, so it also works for video and audio.
                return getDataColumn(context, contentUri, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            return getDataColumn(context, imageUri, null, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            return imageUri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is read.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 文件对应的媒体库图片 Uri, 媒体库中没有时插入
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        return getContentUri(context, imageFile, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * 文件对应的媒体库视频 Uri, 媒体库中没有时插入
     */
    public static Uri getVideoContentUri(Context context, File videoFile) {
        return getContentUri(context, videoFile, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    private static Uri getContentUri(Context context, File file, Uri baseUri) {
        String filePath = file.getAbsolutePath();
        // Looks up an existing entry by exact absolute path.
        Cursor cursor = context.getContentResolver().query(baseUri, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ", new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return ContentUris.withAppendedId(baseUri, id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A new entry is inserted only for a file that exists. Otherwise the result is null.
        if (!file.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, filePath);
        return context.getContentResolver().insert(baseUri, values);
    }
}
