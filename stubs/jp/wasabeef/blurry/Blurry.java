/*
 * Builds a blurred copy of a bitmap through the with/from/into chain and sets it on an ImageView:
 * the bitmap is shrunk by the sampling factor, then three passes each average rows and then
 * columns over a sliding window of 2 × radius + 1 pixels.
 */
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Stand-in for wasabeef's Blurry 2.x (jp.wasabeef.blurry.Blurry, not served by any registry): blurs a bitmap
 * (downsampled by sampling, then a box blur of the radius run three times) and puts it into an ImageView.
 */
public class Blurry {

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {
        private final Context context;
        private int radius = 25;
        private int sampling = 1;

        Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            this.sampling = sampling;
            return this;
        }

        public BitmapComposer from(Bitmap bitmap) {
            return new BitmapComposer(bitmap, radius, sampling);
        }
    }

    public static class BitmapComposer {
        private final Bitmap bitmap;
        private final int radius;
        private final int sampling;

        BitmapComposer(Bitmap bitmap, int radius, int sampling) {
            this.bitmap = bitmap;
            this.radius = radius;
            this.sampling = sampling;
        }

        public void into(ImageView target) {
            target.setImageBitmap(blur(bitmap, radius, sampling));
        }
    }

    static Bitmap blur(Bitmap source, int radius, int sampling) {
        int s = Math.max(1, sampling);
        int w = Math.max(1, source.getWidth() / s);
        int h = Math.max(1, source.getHeight() / s);
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            int[] tmp = new int[w * h];
            // Real Blurry blurs with RenderScript or a stack blur, while this stub uses repeated
            // box passes, so its pixels differ from the library's.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, tmp, w, h, radius, true);
                boxBlur(tmp, pixels, w, h, radius, false);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** one box-blur pass along rows (horizontal) or columns, from src into dst, edges clamped */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, len), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[index(line, i, w, horizontal)] = (int) (a / window) << 24 | (int) (red / window) << 16
                        | (int) (g / window) << 8 | (int) (b / window);
                int out = src[index(line, clamp(i - r, len), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
