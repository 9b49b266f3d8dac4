/*
 * Extracts a video thumbnail through MediaMetaJni, given either a file path or an open file
 * descriptor, and can save the thumbnail as a JPEG file. Java-side checks reject bad input before
 * any native call. A width or height of -1 passes through to the native layer, while any other
 * value of zero or below gives no result. executeCmd hands a command string straight to the native
 * layer.
 */
package com.lanlevan.mediameta;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class FfmegUtils {
    /**
     * Returns true only when a bitmap was produced and the JPEG was written and its stream closed
     * without an exception; a null or empty target path returns false before any decoding.
     */
    public static boolean getVideoThumb(String videoPath, String thumbFullPath, int outWidth, int outHeight){
        if(thumbFullPath == null||TextUtils.isEmpty(thumbFullPath))
            return false;

        Bitmap tempBitmap = null;

        tempBitmap = getVideoThumbBitmap(videoPath, outWidth, outHeight);
        if(tempBitmap == null){
            return false;
        }

        boolean success = false;

        File thumbFile = new File(thumbFullPath);
        //检查父文件夹是否存在
        if(!thumbFile.getParentFile().exists()){
            thumbFile.getParentFile().mkdirs();
        }

        try {
            FileOutputStream fos = new FileOutputStream(thumbFile);
            tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    public static Bitmap getVideoThumbBitmap(String videoPath, int outWidth, int outHeight){
        if(videoPath == null||TextUtils.isEmpty(videoPath))
            return null;

        Bitmap result = null;

        File file = new File(videoPath);
        if(!file.exists())
            return result;

        // For example, (-1, 720) reaches the native call, while (0, 720) or (-5, 720) returns
        // null.
        if(outWidth != -1 && outWidth <= 0)
            return result;

        if(outHeight != -1 && outHeight <= 0)
            return result;

        result = MediaMetaJni.getVideoThumbBitmap(videoPath, outWidth, outHeight);

        return result;
    }



    public static Bitmap getVideoThumbBitmap(FileDescriptor fileDescriptor, int outWidth, int outHeight) {
        if(fileDescriptor == null)
            return null;

        if(outWidth != -1 && outWidth <= 0)
            return null;

        if(outHeight != -1 && outHeight <= 0)
            return null;

        Bitmap result = null;

        // On API 12 and later, the descriptor is duplicated and the duplicate's int fd is passed
        // to the native call. The duplicate is closed in finally, which leaves the caller's own
        // descriptor open.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
            int fd = -1;
            boolean failed = false;
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = ParcelFileDescriptor.dup(fileDescriptor);
                fd = parcelFileDescriptor.getFd();

                if(fd != -1){
                    result = MediaMetaJni.getVideoThumbBitmapByFileDiscriptor(fd, outWidth, outHeight);
                }
            } catch (Exception ex) {
                failed = true;
            } finally {
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            //出错后，若已取得 fd 则再尝试一次
            if(failed && fd != -1){
                result = MediaMetaJni.getVideoThumbBitmapByFileDiscriptor(fd, outWidth, outHeight);
            }
        } else {
            // On older API levels, the int is read from the private descriptor field by
            // reflection. A missing field or denied access is rethrown as RuntimeException rather
            // than returned as null.
            try {
                Class fileDescriptorClass = fileDescriptor.getClass();
                Field fieldDescriptor = fileDescriptorClass.getDeclaredField("descriptor");
                fieldDescriptor.setAccessible(true);
                int fd = fieldDescriptor.getInt(fileDescriptor);

                if(fd != -1){
                    result = MediaMetaJni.getVideoThumbBitmapByFileDiscriptor(fd, outWidth, outHeight);
                }
            } catch (NoSuchFieldException e) {
                throw  new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw  new RuntimeException(e);
            }
        }

        return result;

    }

    /** 执行ffmeg命令*/
    public static int executeCmd(String cmd){
        // Returns the native integer status without interpreting it.
        return  MediaMetaJni.ffmpegCmd(cmd);
    }



}
