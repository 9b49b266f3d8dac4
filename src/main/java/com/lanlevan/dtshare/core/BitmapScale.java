/*
 * Shrinks images for sharing. One method decodes a file with a sample size chosen so the long side
 * comes near 480 or 800 pixels. Another re-encodes a bitmap as JPEG at falling quality until it
 * fits a KB limit. A third writes a bitmap to a PNG file. The methods share no state, and callers
 * may combine them.
 */
package com.lanlevan.dtshare.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanlevan.module.libs.LogUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapScale {

    private static final String TAG = BitmapScale.class.getSimpleName();

    /**
     * 按比例缩放图片
     *
     * @param srcPath        图片的 路径
     * @param maxCompression 分享压缩大小 单位KB
     * @return Bitmap 对象
     */
    public static Bitmap compressImageByScale(String srcPath, int maxCompression) {
        LogUtil.i(TAG, "分享的本地缩略图图片要压缩");
        Bitmap bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode fills only outWidth and outHeight and loads no
        // pixels, so the sample size can be chosen before the real decode.
        BitmapFactory.decodeFile(srcPath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        float hh = 800F;//这里设置高度为800f
        float ww = 480F;//这里设置宽度为480f

        int be = 1;//be=1表示不缩放
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            // The ratio is truncated, so a 2000x1000 image gives 2000 / 480 = 4.16 and a sample
            // size of 4; the decoder may round this down to a power of two.
            be = (int) (options.outWidth / ww);
        } else if (w <= h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;//设置缩放比例
        bmp = BitmapFactory.decodeFile(srcPath, options);

        return bmp;
    }

    /**
     * 质量压缩    使图片小于 maxCompression KB
     */
    public static Bitmap compressImageByQuality(Bitmap bitmap, int maxCompression) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Sizes are whole KB from integer division, so 32.9 KB passes a limit of 32. Quality steps
        // 100, 90, … 0, and the loop stops at 0 even if the data is still too large.
        while (baos.toByteArray().length / 1024 > maxCompression && options > 0) {
            baos.reset();//重置baos即清空baos
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The returned bitmap is decoded from the compressed bytes, so it carries the JPEG quality
        // loss, while the input bitmap is left as it was.
        Bitmap bitmap1 = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap1;
    }

    /**
     * 保存图片
     *
     * @param bm      file
     * @param dirFile 保存文件夹
     * @param picName 图片名称
     * @return 保存的文件, 失败返回 null
     */
    public static File saveBitmap(Bitmap bm, String dirFile, String picName) {

        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File picFile = null;
        try {

            File file = new File(dirFile);
            if (!file.exists()) {
                file.mkdirs();// 创建文件夹
            }


            picFile = new File(file, picName);
            picFile.createNewFile();
            fos = new FileOutputStream(picFile);
            bos = new BufferedOutputStream(fos);
            // PNG is lossless, so the quality value of 100 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);// 将图片压缩到流中
            bos.flush();// 输出
            bos.close();// 关闭


            return picFile;


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This line is reached only when an exception was caught above.
        return null;
    }
}
