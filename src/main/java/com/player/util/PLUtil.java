/*
 * Estimates bitmap memory and compares it with the heap still free to the app, so callers can
 * check before decoding count copies.
 */
package com.player.util;

import android.graphics.Bitmap;

/**
 * 解码大图时的内存估算
 */
public class PLUtil {

    public static long getSizeInBytes(int width, int height, Bitmap.Config config) {
        int bytesPerPixel;
        if (config == Bitmap.Config.ALPHA_8) {
            bytesPerPixel = 1;
        } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            bytesPerPixel = 2;
        } else {
            bytesPerPixel = 4;
        }
        // Widened to long before multiplying so large images don't overflow int, e.g. 8192 x 4096
        // x 4 = 134217728 bytes.
        return (long) width * height * bytesPerPixel;
    }

    public static long getAppFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Free heap is the maximum heap minus the part in use, which is the total allocated minus
        // its free part.
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    /**
     * count 份 width x height 的位图是否放得下
     */
    public static boolean memoryEnough(int width, int height, Bitmap.Config config, int count) {
        return getSizeInBytes(width, height, config) * count < getAppFreeMemory();
    }

    public static void appMemoryRelease() {
        System.gc();
    }
}
