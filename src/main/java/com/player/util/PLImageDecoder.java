/*
 * Decodes images for Universal Image Loader while trying to keep the decoded bitmap within the
 * free heap that PLUtil reports. decode checks that a stream exists and hands off to decodeToFit,
 * which reads the raw bounds and picks one of three routes. If memory is enough it decodes the
 * full image and scales it to the target width. If not, and the width is at most 4096, it decodes
 * with a sample size that it raises until memory suffices. Wider images are cut into horizontal
 * strips with BitmapRegionDecoder, shrunk, and drawn back onto one canvas. Each pass rereads the
 * source through resetStream or a fresh getImageStream, and the result is then rotated and flipped
 * from EXIF data.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class PLImageDecoder extends BaseImageDecoder {

    private final static String TAG = "PLImageDecoder";

    // 默认安全的使用SAFE_MEMORY_DEFAULT_2 个图片的大小
    private static final int SAFE_MEMORY_DEFAULT_2 = 2;

    /**
     * Serves as the fallback target edge when the decoding info has no positive target size. It is
     * also the raw-width limit above which a low-memory decode switches to slicing.
     */
    private static final int DEFAULT_MAX_BITMAP_DIMENSION = 4096;

    // 日志开关与调试文件保存开关
    private static final boolean logEnable = true;
    private static final boolean saveTempFile = false;

    /**
     * Used both for the quality probe in computeCompressResult and for re-encoding slices; JPEG
     * drops any alpha channel.
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Width and height handed to computeSampleSize when choosing the slice sample size; the width
     * also caps a scaled first slice in computeCompressResult.
     */
    private static final int MAX_BITMAP_CUT_WITH = 4096;
    private static final int MIN_BITMAP_CUT_WITH = 4096;

    /**
     * The quality search tests 100, 95, 90 and 85 and exits at 80 without testing it. The scale
     * search tests 1.0 and then steps down by 0.05 while the value is at least 0.25.
     */
    private static final float MIN_SCALE_SIZE_COMPRESS = 0.25f;
    private static final int MIN_QUALITY_COMPRESS = 80; // 图片质量下限
    private static final float SCALE_COMPRESS_STEP = 0.05f; // 每次缩放的比例
    private static final int QUALITY_COMPRESS_STEP = 5; // 每次递减的图片质量

    /**
     * loggingEnabled only reaches the base decoder; this class's own log calls are gated by
     * logEnable.
     */
    PLImageDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }

    /**
     * Returns null when no stream can be opened. Otherwise the stream is closed at once and
     * decodeToFit opens its own.
     */
    @Override
    public Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException {

        Bitmap decodeBitmap = null;

        InputStream imageStream = getImageStream(imageDecodingInfo);
        if (imageStream == null) {
            logError("No stream for image [%s]", imageDecodingInfo.getImageKey());
        } else {
            IoUtils.closeSilently(imageStream);
            decodeBitmap = decodeToFit(imageDecodingInfo);
        }

        return decodeBitmap;
    }

    /**
     * Writes the sample size into the options object held by decodingInfo and returns that same
     * instance, so callers share and mutate it. NONE keeps 1 and NONE_SAFE uses the library
     * minimum for imageSize. Every other type ignores imageSize and compares the raw width with
     * resolveTargetSize. An IOException is printed and leaves the sample size at 1.
     */
    @Override
    protected BitmapFactory.Options prepareDecodingOptions(ImageSize imageSize, ImageDecodingInfo decodingInfo) {
        int inSampleSize = 1;
        ImageScaleType scaleType = decodingInfo.getImageScaleType();
        if (scaleType != ImageScaleType.NONE) {
            if (scaleType == ImageScaleType.NONE_SAFE) {
                inSampleSize = ImageSizeUtils.computeMinImageSampleSize(imageSize);
            } else {
                ImageSize targetSize = resolveTargetSize(decodingInfo);
                InputStream input = null;
                try {
                    input = getImageStream(decodingInfo);
                    BitmapFactory.Options fileOptions = new BitmapFactory.Options();
                    fileOptions.inJustDecodeBounds = true;
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                    BitmapFactory.decodeStream(input, null, fileOptions);
                    int width = fileOptions.outWidth;
                    int height = fileOptions.outHeight;
                    inSampleSize = computeSampleSize(new ImageSize(width, height), targetSize);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeSilently(input);
                }
            }
        }
        BitmapFactory.Options decodingOptions = decodingInfo.getDecodingOptions();
        decodingOptions.inSampleSize = inSampleSize;
        // The reset is needed because decodeToFit sets inJustDecodeBounds to true on this same
        // shared object before reusing it.
        decodingOptions.inJustDecodeBounds = false;
        logInfo(TAG, "压缩倍数:" + inSampleSize);
        return decodingOptions;
    }

    private Bitmap decodeToFit(ImageDecodingInfo imageDecodingInfo) throws IOException {

        InputStream imageStream = getImageStream(imageDecodingInfo);

        Bitmap resultBitmap = null;

        ImageSize targetImageSize = resolveTargetSize(imageDecodingInfo);

        ImageFileInfo imageFileInfo = null;

        try {
            // 获取出exif 中翻转和角度的信息
            imageFileInfo = defineImageSizeAndRotation(imageStream, imageDecodingInfo);

            imageStream = resetStream(imageStream, imageDecodingInfo);
            BitmapFactory.Options optionBounds = new BitmapFactory.Options();
            optionBounds.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(imageStream, null, optionBounds);

            int rawWidth = optionBounds.outWidth;
            int rawHeight = optionBounds.outHeight;

            logInfo(TAG, "原图 --->宽: %d , 高 : %d ", rawWidth, rawHeight);

            // 内存足够时整图解码并缩放到目标宽度; 否则按采样率解码, 宽度超过上限时切图后再合并
            if (PLUtil.memoryEnough(rawWidth, rawHeight, optionBounds.inPreferredConfig, SAFE_MEMORY_DEFAULT_2)) {
                logInfo(TAG, "剩余内存够处理图片,压缩到指定最大尺寸");
                // Decodes at full resolution, since memory was judged sufficient for the raw size.
                optionBounds.inJustDecodeBounds = false;
                optionBounds.inSampleSize = 1;
                imageStream = resetStream(imageStream, imageDecodingInfo);
                resultBitmap = BitmapFactory.decodeStream(imageStream, null, optionBounds);
                if (rawWidth > targetImageSize.getWidth()) {
                    // 对图片进行缩放
                    Matrix matrix = new Matrix();
                    // Only width is compared, and one factor is used on both axes to keep the
                    // aspect ratio. For example, 3000x2000 with a target width of 1080 gives 0.36
                    // and a result of 1080x720.
                    float scaleSize = (targetImageSize.getWidth() * 1.0f) / rawWidth;
                    logInfo(TAG, "缩放倍率 : %f", scaleSize);
                    matrix.setScale(scaleSize, scaleSize);
                    resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(),
                            resultBitmap.getHeight(), matrix, true);
                }
                PLUtil.appMemoryRelease();
            } else {
                logInfo(TAG, "剩余内存不够处理图片");
                // Images up to 4096 wide are sampled as a whole. Wider ones take the slicing route
                // below, with 2048-pixel-tall strips.
                if (rawWidth <= DEFAULT_MAX_BITMAP_DIMENSION) {
                    // The bounds pass that follows uses this sample size, so outWidth and
                    // outHeight come back already divided by it.
                    BitmapFactory.Options tempOptions = prepareDecodingOptions(targetImageSize, imageDecodingInfo);
                    tempOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(getImageStream(imageDecodingInfo), null, tempOptions);

                    if (PLUtil.memoryEnough(tempOptions.outWidth, tempOptions.outHeight,
                            tempOptions.inPreferredConfig, SAFE_MEMORY_DEFAULT_2)) {
                        logInfo(TAG, "足够处理图片就返回图片");
                        tempOptions.inJustDecodeBounds = false;
                        resultBitmap = BitmapFactory.decodeStream(getImageStream(imageDecodingInfo), null, tempOptions);
                    } else {
                        int sampleWidth = tempOptions.outWidth;
                        int sampleHeight = tempOptions.outHeight;
                        // The loop gives up once the width falls to a quarter of the first sampled
                        // width. For example, raw 4000 at sample 2 gives a floor of 500: sample 4
                        // gives 1000, and sample 8 gives 500 and ends the loop. If memory is still
                        // short at that point, resultBitmap stays null.
                        int totalScale = (rawWidth / tempOptions.inSampleSize) / 4;
                        while (sampleWidth > totalScale) {
                            // Incrementing before aligning forces a strictly larger step each
                            // time: 2→4, 4→8, 8→16, 16→24.
                            tempOptions.inSampleSize = alignSampleSize(++tempOptions.inSampleSize);
                            logInfo(TAG, "当前采样率 %d ", tempOptions.inSampleSize);
                            sampleWidth = rawWidth / tempOptions.inSampleSize;
                            sampleHeight = rawHeight / tempOptions.inSampleSize;
                            if (PLUtil.memoryEnough(sampleWidth, sampleHeight, tempOptions.inPreferredConfig,
                                    SAFE_MEMORY_DEFAULT_2)) {
                                logInfo(TAG, "内存够加载图片");
                                tempOptions.inJustDecodeBounds = false;
                                resultBitmap = BitmapFactory.decodeStream(getImageStream(imageDecodingInfo), null,
                                        tempOptions);
                                break;
                            } else {
                                logInfo(TAG, "不够处理图片就将采样率压缩值再增加一倍");
                            }
                        }
                    }
                } else {
                    // 开始切图逻辑
                    int sliceCount = computeSliceCount(new ImageSize(rawWidth, rawHeight),
                            new ImageSize(2048, 2048));
                    // computeSliceCount rounds up, so a raw height of 5000 with 2048-tall strips
                    // gives 3 slices.
                    resultBitmap = decodeInSlices(imageDecodingInfo, rawWidth, rawHeight, sliceCount, targetImageSize);
                }
            }
        } finally {
            IoUtils.closeSilently(imageStream);
        }

        // imageFileInfo is set at the start of the try block, so reaching this line means the EXIF
        // read succeeded.
        if (resultBitmap != null) {
            resultBitmap = considerExactScaleAndOrientatiton(resultBitmap, imageDecodingInfo,
                    imageFileInfo.exif.rotation, imageFileInfo.exif.flipHorizontal);
        }

        PLUtil.appMemoryRelease();

        return resultBitmap;
    }

    /**
     * A null array from splitImage yields a null result. A full array is measured, and its pieces
     * are stacked by mergeBitmaps.
     */
    private Bitmap decodeInSlices(ImageDecodingInfo imageDecodingInfo, int rawWidth, int rawHeight, int sliceCount,
            ImageSize target) throws IOException {
        logInfo(TAG, "切图开始 !!!");
        Bitmap[] splitImages = splitImage(imageDecodingInfo, new ImageSize(rawWidth, rawHeight), sliceCount);
        Bitmap resultBitmap = null;
        if (splitImages == null) {
            logError(TAG, "切图失敗,終止圖片加載 !!!");
        } else if (splitImages.length == sliceCount) {
            logInfo(TAG, "切图完成,开始合并图片 !!!");
            // The canvas is as tall as the summed piece heights and as wide as the widest piece,
            // because scaling may have shrunk every piece.
            int realWidth = 0, realHeight = 0;
            int length = splitImages.length;
            for (int i = 0; i < length; i++) {
                Bitmap tempImage = splitImages[i];
                realHeight += tempImage.getHeight();
                realWidth = Math.max(realWidth, tempImage.getWidth());
                saveDebugBitmap(tempImage, "拼图" + i + ".jpg");
            }

            ImageSize targetImageSize = new ImageSize(realWidth, realHeight);
            logInfo(TAG, "合成后计算的图片宽 : %d  高 : %d", realWidth, realHeight);

            resultBitmap = mergeBitmaps(splitImages, targetImageSize);
            if (resultBitmap != null) {
                logInfo(TAG, "图片合并完成 ,宽:  %d  高:  %d  !!!", resultBitmap.getWidth(), resultBitmap.getHeight());
            } else {
                logError(TAG, "图片合并失败 !!!");
            }
        } else {
            // 回退采用采样率缩放
            logError(TAG, "切图失败,执行采样率压缩 !!!");
            // This path decodes the whole image with options from prepareDecodingOptions instead
            // of slicing.
            resultBitmap = BitmapFactory.decodeStream(getImageStream(imageDecodingInfo), null,
                    prepareDecodingOptions(target, imageDecodingInfo));
        }
        return resultBitmap;
    }

    /**
     * Rounds the width ratio and then aligns it. For example, 6000/4096 = 1.46 gives 1, 10000/4096
     * = 2.44 gives 2, and 14000/4096 = 3.42 rounds to 3 and aligns to 4. Height is not considered.
     */
    private int computeSampleSize(ImageSize originalSize, ImageSize targetSize) throws IOException {

        float floatSize = (originalSize.getWidth() * 1.0f) / targetSize.getWidth();

        int inSampleSize = Math.round(floatSize);

        int resizeRealOptionSize = alignSampleSize(inSampleSize);

        logInfo(TAG, "getOptionSize  float size : %f , inSampleSize : %d ," + "resizeRealOptionSize : %d", floatSize,
                inSampleSize, resizeRealOptionSize);
        return resizeRealOptionSize;
    }

    // 不大于8时取2的幂, 否则向上取8的倍数
    private int alignSampleSize(int sampleSize) {
        // Worked values: 0 or less gives 1, 3 gives 4, 6 gives 8, 9 gives 16, and 17 gives 24.
        int realSampleSize = 1;
        if (sampleSize <= 8) {
            while (realSampleSize < sampleSize) {
                realSampleSize = realSampleSize << 1;
            }
        } else {
            realSampleSize = ((sampleSize + 7) / 8) * 8;
        }
        return realSampleSize;
    }

    /**
     * A missing target or a non-positive side becomes 4096x4096, so later divisions by the target
     * width never see zero.
     */
    private ImageSize resolveTargetSize(ImageDecodingInfo imageDecodingInfo) {
        ImageSize targetSize = imageDecodingInfo.getTargetSize();
        if (targetSize == null || targetSize.getHeight() <= 0 || targetSize.getWidth() <= 0) {
            targetSize = new ImageSize(DEFAULT_MAX_BITMAP_DIMENSION, DEFAULT_MAX_BITMAP_DIMENSION);
        }
        return targetSize;
    }

    /**
     * Returns an array of sliceCount pieces, or null if the region decoder or any region decode
     * fails. Pieces are full-width horizontal bands taken top to bottom.
     */
    private Bitmap[] splitImage(ImageDecodingInfo imageDecodingInfo, ImageSize imageSize, int sliceCount)
            throws IOException {
        Bitmap[] bitmaps = new Bitmap[sliceCount];
        int imageWidth = imageSize.getWidth();
        int imageHeight = imageSize.getHeight();

        // Integer division leaves the remainder to the last band. For example, a height of 5000 in
        // 3 slices gives bands starting at 0, 1666 and 3332, and the last band is 1668 tall.
        int partHeight = imageHeight / sliceCount;

        BitmapFactory.Options partOption = new BitmapFactory.Options();
        // Sampling is relative to a 4096 width. For example, raw width 9000 gives 2.197, which
        // rounds and aligns to 2.
        partOption.inSampleSize = computeSampleSize(imageSize, new ImageSize(MAX_BITMAP_CUT_WITH, MIN_BITMAP_CUT_WITH));
        logInfo(TAG, " BitmapFactory.Options.inSampleSize : %d", partOption.inSampleSize);

        InputStream is = getImageStream(imageDecodingInfo);
        if (is != null) {
            // The second argument is BitmapRegionDecoder's isShareable flag; the one decoder
            // serves every band and is recycled after the loop.
            BitmapRegionDecoder bitmapRegionDecoder = BitmapRegionDecoder.newInstance(is, true);
            PLUtil.appMemoryRelease();
            int scaleCompress = 100;
            float scaleSize = 1f;

            for (int i = 0; i < sliceCount; i++) {
                Rect rect = null;
                if (i < sliceCount - 1) {
                    // 前面的分片
                    rect = new Rect(0, partHeight * i, imageWidth, partHeight * (i + 1));
                } else {
                    // 最后1片取到图片底部
                    rect = new Rect(0, imageHeight - (imageHeight - partHeight * i), imageWidth, imageHeight);
                }
                logInfo(TAG, "第 %d / %d片区域: %s", i, sliceCount, rect.toString());
                if (bitmapRegionDecoder != null) {
                    // Only the first band settles the sample size, quality and scale. partOption,
                    // scaleCompress and scaleSize carry over unchanged to every later band, so all
                    // bands shrink alike and stack evenly.
                    if (i == 0) {
                        partOption.inJustDecodeBounds = true;
                        bitmapRegionDecoder.decodeRegion(rect, partOption);
                        PLUtil.appMemoryRelease();

                        int sampleWidth = partOption.outWidth;
                        int sampleHeight = partOption.outHeight;

                        logInfo(TAG, "采样输出宽 : %d  高 : %d", sampleWidth, sampleHeight);

                        // This check weighs the sampled band against sliceCount copies, while the
                        // loop below weighs the resized band against SAFE_MEMORY_DEFAULT_2.
                        if (!PLUtil.memoryEnough(sampleWidth, sampleHeight, partOption.inPreferredConfig, sliceCount)) {
                            int currentWidth = partOption.outWidth;
                            int currentHeight = partOption.outHeight;
                            // The floor is a quarter of the sampled width divided again by the
                            // current sample size. The loop stops either at this floor or as soon
                            // as memory suffices.
                            int totalScale = (sampleWidth / partOption.inSampleSize) / 4;
                            while (currentWidth > totalScale) {
                                partOption.inSampleSize = alignSampleSize(++partOption.inSampleSize);
                                logInfo(TAG, "当前采样率 %d ", partOption.inSampleSize);
                                // The loop estimates from the band rectangle rather than the whole
                                // image, so it tracks a single band's output size.
                                currentWidth = rect.width() / partOption.inSampleSize;
                                currentHeight = rect.height() / partOption.inSampleSize;
                                if (PLUtil.memoryEnough(currentWidth, currentHeight, partOption.inPreferredConfig,
                                        SAFE_MEMORY_DEFAULT_2)) {
                                    logInfo(TAG, "内存够加载图片");
                                    break;
                                } else {
                                    logInfo(TAG, "不够处理图片就将采样率压缩值再增加一倍");
                                }

                            }
                        }
                        // Clearing the flag lets the next decodeRegion call produce pixels with
                        // the chosen sample size.
                        partOption.inJustDecodeBounds = false;
                    }
                    Bitmap partBitmap = bitmapRegionDecoder.decodeRegion(rect, partOption);
                    if (partBitmap != null) {
                        saveDebugBitmap(partBitmap, "切片" + i + ".jpg");
                        logInfo(TAG, "第 %d / %d 张图片裁剪完成  : 宽: %d , 高: %d ", i, sliceCount, partBitmap.getWidth(),
                                partBitmap.getHeight());
                        if (i == 0) {
                            // The result is computed once from the first decoded band and reused
                            // for the rest.
                            ComputeCompressResult result = computeCompressResult(partBitmap, sliceCount);
                            scaleCompress = result.qualitySize;
                            scaleSize = result.scaleSize;
                        }
                        // The round trip through compressFormat lowers quality without changing
                        // pixel dimensions. The band is then decoded back with default options.
                        if (scaleCompress != 100) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            partBitmap.compress(compressFormat, scaleCompress, bos);
                            ByteArrayInputStream is2 = new ByteArrayInputStream(bos.toByteArray());
                            partBitmap = BitmapFactory.decodeStream(is2);
                            is2.close();
                            bos.close();
                        }

                        // 缩放图片
                        if (scaleSize != 1f) {
                            // The scaleSize found for the first band is applied to each band, so
                            // every band keeps the same height ratio.
                            Matrix matrix = new Matrix();
                            matrix.setScale(scaleSize, scaleSize);
                            partBitmap = Bitmap.createBitmap(partBitmap, 0, 0, partBitmap.getWidth(),
                                    partBitmap.getHeight(), matrix, true);
                        }

                        bitmaps[i] = partBitmap;
                        logInfo(TAG, "第 %d / %d 张裁剪缩放完成 : 宽: %d , 高: %d ", i, sliceCount, partBitmap.getWidth(),
                                partBitmap.getHeight());
                    } else {
                        logError(TAG, "第 %d / %d 张图片裁剪失败 ,裁剪终止 !!!", i, sliceCount);
                        // A single failed band aborts the whole split, and decodeInSlices then
                        // returns null.
                        return null;
                    }
                } else {
                    logError(TAG, "bitmapRegionDecoder == null  ,裁剪终止 !!!");
                    return null;
                }
                PLUtil.appMemoryRelease();
            }
            logInfo(TAG, "切图完成 !!! ");
            if (bitmapRegionDecoder != null && !bitmapRegionDecoder.isRecycled()) {
                bitmapRegionDecoder.recycle();
            }
        }

        return bitmaps;
    }

    /**
     * Carries the two outcomes of computeCompressResult: the JPEG quality for the band re-encode
     * and the factor for the Matrix scale.
     */
    private class ComputeCompressResult {
        int qualitySize = 100; // 默认100 , 1 ~ 100 低质量到高质量
        float scaleSize = 1f; // 默认为1  0 ~ X 取值范围

        private ComputeCompressResult(int qualitySize, float scaleSize) {
            this.qualitySize = qualitySize;
            this.scaleSize = scaleSize;
        }
    }

    /**
     * Tries quality first, accepting the first level whose compressed first band, times
     * sliceCount, fits in free memory. If no level fits, it searches for a scale factor instead
     * and keeps the quality at 80.
     */
    private ComputeCompressResult computeCompressResult(Bitmap originalImage, int sliceCount) throws IOException {
        PLUtil.appMemoryRelease();
        logInfo(TAG, "对图片进行质量和宽高最优压缩调整");
        int imageWidth = originalImage.getWidth();
        int imageHeight = originalImage.getHeight();
        Bitmap.Config config = originalImage.getConfig();
        // 用第一张切片估算质量压缩效果
        int qualitySize = 100;
        boolean qualityRight = false;
        boolean resolutionRight = false;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        do {
            bos.reset();
            originalImage.compress(compressFormat, qualitySize, bos);
            // Compares free app memory with the compressed byte size of this band multiplied by
            // the number of bands.
            if (PLUtil.getAppFreeMemory() >= bos.size() * sliceCount) {
                qualityRight = true;
                break;
            }
            // Once quality reaches 80 the loop condition ends the search, so 80 is returned
            // untested when every earlier level failed.
            qualitySize -= QUALITY_COMPRESS_STEP;

        } while (qualitySize > MIN_QUALITY_COMPRESS);

        logInfo(TAG, "质量压缩是否Ok %s , 压缩后的质量: %d , 压缩后的第一张图片大小: %s  ", qualityRight, qualitySize,
                (bos.size() * 1.0f / 1024 / 1024) + "MB");
        if (!qualityRight) {
            logInfo(TAG, "质量压缩不Ok,再继续进行宽高压缩");

            float sizeScale = 1f;
            do {
                // The scale is accepted only if memory allows sliceCount bands of this size and
                // the scaled width is no more than 4096.
                int scaledWidth = (int) (imageWidth * sizeScale);
                int scaledHeight = (int) (imageHeight * sizeScale);
                logInfo(TAG, "原图的宽 : %d  -- 高: %d", imageWidth, imageHeight);
                logInfo(TAG, "当前压缩 压缩比例 : %f , 图片宽度: %d", sizeScale, scaledWidth);
                if (PLUtil.memoryEnough(scaledWidth, scaledHeight, config, sliceCount) &&
                        scaledWidth <= MAX_BITMAP_CUT_WITH) {
                    resolutionRight = true;
                    break;
                }
                float currentSize = PLUtil.getSizeInBytes(scaledWidth, scaledHeight, config) / 1024L / 1024L;
                logInfo(TAG, "质量压缩 %d 不Ok , 压缩后的倍率 : %f , 压缩后的第一张图片大小: %s  ", qualitySize, sizeScale,
                        currentSize + "MB");

                sizeScale -= SCALE_COMPRESS_STEP;
            } while (sizeScale >= MIN_SCALE_SIZE_COMPRESS);
            // Both branches return the last factor tried. After a full failure that value is one
            // step below 0.25, about 0.2, and the caller applies it anyway.
            if (resolutionRight) {
                logInfo(TAG, "压缩比例 %f ", sizeScale);
                return new ComputeCompressResult(qualitySize, sizeScale);
            } else {
                // 缩放到最低,即使bitmap OOM 也不能在压缩了,直接使用
                return new ComputeCompressResult(qualitySize, sizeScale);
            }
        } else {
            logInfo(TAG, "质量压缩是Ok");
            return new ComputeCompressResult(qualitySize, 1f);
        }
    }

    /**
     * Stacks the pieces top to bottom onto a new bitmap with the first piece's config. Each target
     * rectangle is laid out from the first piece's size, and the last one stretches to the canvas
     * bottom.
     */
    private Bitmap mergeBitmaps(Bitmap[] bitmaps, ImageSize targetSize) {

        Bitmap resultBitmap = Bitmap.createBitmap(targetSize.getWidth(), targetSize.getHeight(),
                bitmaps[0].getConfig());
        Canvas canvas = new Canvas(resultBitmap);

        int length = bitmaps.length;
        Rect rect = null;
        // Bands after scaling share the first band's height, except the last, which may be taller;
        // that is why the last rectangle ends at resultHeight.
        int singleHeight = bitmaps[0].getHeight();
        int singleWidth = bitmaps[0].getWidth();
        int resultHeight = resultBitmap.getHeight();

        for (int i = 0; i < length; i++) {
            if (i < length - 1) {
                // 前面的分片
                rect = new Rect(0, singleHeight * i, singleWidth, singleHeight * (i + 1));
            } else {
                // 最后1片取到图片底部
                rect = new Rect(0, resultHeight - (resultHeight - singleHeight * i), singleWidth, resultHeight);
            }

            Bitmap tempBitmap = bitmaps[i];
            saveDebugBitmap(tempBitmap, "合成的图片" + i + ".jpg");
            if (tempBitmap.isRecycled()) {
                logError(TAG, "第 %d 张碎图不存在或被回收了", i);
                resultBitmap = null;
                return resultBitmap;
            } else {
                // A null source rectangle draws the whole piece scaled into rect.
                canvas.drawBitmap(tempBitmap, null, rect, null);
                // Pieces are recycled and their slots nulled as soon as they are drawn, so the
                // input array cannot be reused afterwards.
                tempBitmap.recycle();
                bitmaps[i] = null;
            }
        }
        saveDebugBitmap(resultBitmap, "合成后的图片.jpg");
        return resultBitmap;
    }

    /**
     * Computes ceiling division of the image height by the slice height. A null argument or a
     * height within one slice gives 1; for example, 4096/2048 gives 2 and 4097/2048 gives 3.
     */
    private int computeSliceCount(ImageSize imageSize, ImageSize targetSize) {
        int realSliceCount = 1;
        if (imageSize != null && targetSize != null) {
            int imageHeight = imageSize.getHeight();
            int sliceHeight = targetSize.getHeight();
            if (imageHeight <= sliceHeight) {
                realSliceCount = 1;
            } else {
                if (imageHeight % sliceHeight == 0) {
                    realSliceCount = imageHeight / sliceHeight;
                } else {
                    realSliceCount = (imageHeight / sliceHeight) + 1;
                }

                logInfo(TAG, "原图高: %d , 分片高度: %d , 分割片数: %d", imageHeight, sliceHeight, realSliceCount);
            }
        }
        return realSliceCount;
    }

    // 调试用的中间图片保存已关闭
    private void saveDebugBitmap(Bitmap bitmap, String fileName) {
    }

    /**
     * The four log helpers forward to DLog only when logEnable is set. The overloads without
     * arguments pass the message straight through.
     */
    private void logInfo(String tag, String message, Object... args) {
        if (!logEnable) {
            return;
        }
        DLog.i(tag, message, args);
    }

    private void logInfo(String tag, String message) {
        if (!logEnable) {
            return;
        }

        DLog.i(tag, message);
    }

    private void logError(String tag, String message, Object... args) {
        if (!logEnable) {
            return;
        }
        DLog.e(tag, message, args);
    }

    private void logError(String tag, String message) {
        if (!logEnable) {
            return;
        }

        DLog.e(tag, message);
    }

}
