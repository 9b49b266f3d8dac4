/*
 * Shrinks images in two independent ways. One decodes a file at reduced size by first reading only
 * its dimensions and then picking a sample step from the longer side. The other re-encodes an
 * in-memory bitmap as JPEG at falling quality until the bytes fit a kilobyte limit, then decodes
 * that result.
 */
package com.lanlevan.module.libs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Title:图片压缩
 */
public class BitmapUtils {
    /***
     * 按比例缩小图片
     * @param filePath    图片路径
     * @param hight       最大高度
     * @param width       最大宽度
     * @return            新的bitmap
     */
    public static Bitmap compressImageByScale(String filePath,int hight,int width){

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 设置成了true,不占用内存
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);// 加载图片bitmap得到的就是null
        options.inJustDecodeBounds = false;// 一定记住将这个参数改为false
        int b = 1;
        // Only the longer side is checked against its own limit; a 4000x3000 file with width 1000
        // gives b = 4, so the second decode reads every fourth pixel.
        if (options.outWidth >= options.outHeight && options.outWidth > width) {
            b = (int) (options.outWidth / (float) width);
        } else if (options.outWidth <= options.outHeight && options.outHeight > hight) {
            b = (int) (options.outHeight / (float) hight);
        }
        if (b <= 0)
            b = 1;
        options.inSampleSize = b;// 设置缩放比例

        bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /***
     * 质量压缩
     * @param image       原图
     * @param maxByteSize 压缩后的最大大小(KB)
     * @return            新的bitmap
     */
    @SuppressWarnings("unused")
    public static Bitmap compressImageByQuality(Bitmap image,int maxByteSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Quality steps 100, 90, … down to 0, and the loop stops at 0 even if still too large. The
        // size check uses integer division, so 1500 bytes counts as 1 KB.
        while (baos.toByteArray().length / 1024 > maxByteSize && options > 0) {	// 循环判断压缩后图片是否大于指定大小
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }



}
