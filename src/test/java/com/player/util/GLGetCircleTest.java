/*
 * Draws a synthetic fisheye disc on black and runs Image.deviveFilterWithBitmap on it for a device
 * 1 image. The detected lens centre and radius must be within 3 pixels, and the field of view
 * exactly 236 degrees.
 */
package com.player.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GLGetCircleTest {

    /**
     * a bright fisheye disc on black, as a single-lens camera writes it
     */
    private static Bitmap fisheye(int width, int height, int cx, int cy, int r) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The rim is inclusive, so pixels at exactly r from the centre are part of the
                // disc.
                boolean inside = (x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r;
                // Green cycles with x % 20, so the disc is not one flat colour, yet every inside
                // pixel stays far brighter than the black outside.
                pixels[y * width + x] = inside ? Color.rgb(200, 180 + (x % 20), 160) : Color.BLACK;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Test
    public void fisheyeCircleIsFoundInTheDrawnImage() {
        Bitmap bitmap = fisheye(640, 480, 330, 245, 222);
        Image image = new Image();
        image.device = 1;
        image.width = bitmap.getWidth();
        image.height = bitmap.getHeight();

        image.deviveFilterWithBitmap(bitmap);

        LenParam lens = image.lenParam.get(0);
        assertEquals(330, lens.centerx, 3);
        assertEquals(245, lens.centery, 3);
        assertEquals(222, lens.dr, 3);
        assertEquals(236f, image.degree, 0);
    }
}
