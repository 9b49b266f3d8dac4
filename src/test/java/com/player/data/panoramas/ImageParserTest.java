/*
 * Checks how Image.Parser reads an underscore-separated calibration string for each device family
 * and fills the lens list and the image fields. The leading label and the device number together
 * decide how many values are expected and where they go. The tests cover the sphere (device 1),
 * the twin-lens labels 2, 4 and 6 (device 2002), insta360 (device 2004) and the four-lens "f4"
 * form (device 4001). Strings that are short, non-numeric or wrong for the device must return
 * false without throwing.
 */
package com.player.data.panoramas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageParserTest {

    /**
     * Only the device field is set, because the parser's layout depends on it.
     */
    private static Image image(int device) {
        Image image = new Image();
        image.device = device;
        return image;
    }

    /**
     * Builds a run of numbered fields; for example join(1, 3) gives "_1_2_3".
     */
    private static String join(int from, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append('_').append(from + i);
        }
        return builder.toString();
    }

    @Test
    public void sphereCalibrationGivesOneLens() {
        Image image = image(1);
        // In label 5 the fields map in order to dr, centerx, centery, origin width, origin height
        // and degree, and the last one becomes the lens coefficient c.
        assertTrue(image.Parser("5_900_960_970_1920_1940_236_0.1_0.2_0.3"));
        LenParam lens = image.lenParam.get(0);
        assertEquals(900, lens.dr);
        assertEquals(960, lens.centerx);
        assertEquals(970, lens.centery);
        assertEquals(0.3f, lens.c, 1e-6);
        assertEquals(1920, image.originwidth);
        assertEquals(1940, image.originheight);
        assertEquals(236f, image.degree, 0);
    }

    @Test
    public void twinsCalibrationGivesTwoLensesPerLabel() {
        Image twins = image(2002);
        // Label 2 takes two lenses of six values each, then 3840, 1920, 4096, 2048, 200 and 190;
        // the third of those becomes panow and the last becomes maskdegree.
        assertTrue(twins.Parser("2_900_960_960_0_1.5_-2_901_2880_961_180_-1.5_2_3840_1920_4096_2048_200_190"));
        assertEquals(2, twins.lenParam.size());
        assertEquals(2880, twins.lenParam.get(1).centerx);
        assertEquals(180f, twins.lenParam.get(1).yaw, 0);
        assertEquals(4096, twins.panow);
        assertEquals(190f, twins.maskdegree, 0);
        // label 2 takes the fixed lens polynomial
        assertEquals(-7.455f, twins.lenParam.get(0).b, 1e-6);

        Image label4 = image(2002);
        // Label 4 ends with the degree, the mask degree and a c value; the final 8.5 lands on the
        // second lens.
        assertTrue(label4.Parser("4_900_960_960_0_0_0_900_2880_960_180_0_0_3840_1920_210_195_8.5"));
        assertEquals(210f, label4.degree, 0);
        assertEquals(8.5f, label4.lenParam.get(1).c, 1e-6);

        Image label6 = image(2002);
        // Label 6 inserts ten extra values before the two degrees, 26 values in all; the second of
        // those, -2.5, is the first lens's ve.
        assertTrue(label6.Parser("6_900_960_960_0_0_0_900_2880_960_180_0_0_3840_1920_1.5_-2.5_0.1_0.2_0.3_0.4_0.5_0.6_0.7_0.8_205_192"));
        assertEquals(-2.5f, label6.lenParam.get(0).ve, 1e-6);
        assertEquals(0.8f, label6.lenParam.get(1).c, 1e-6);
        assertEquals(192f, label6.maskdegree, 0);
    }

    @Test
    public void shortOrBadCalibrationIsRefusedWithoutACrash() {
        // This is the label 2 string from above without its final maskdegree, so it has 17 values
        // instead of 18.
        assertFalse(image(2002).Parser("2_900_960_960_0_1.5_-2_901_2880_961_180_-1.5_2_3840_1920_4096_2048_200"));
        // join(1, 25) gives label 6 one value fewer than the 26 it needs.
        assertFalse(image(2002).Parser("6" + join(1, 25)));
        // Insta360 label 2 needs 14 values (two lenses of six plus the origin size); this string
        // has 13.
        assertFalse(image(2004).Parser("2" + join(1, 13)));
        // A non-numeric field must make the parse fail instead of throwing.
        assertFalse(image(1).Parser("5_900_abc_970_1920_1940_236_0.1_0.2_0.3"));
        // A string in the sphere layout but labelled 2 is refused for device 1.
        assertFalse(image(1).Parser("2_900_960_970_1920_1940_236_0.1_0.2_0.3"));
        // The f4 form needs 58 values (four lenses of 14 plus the origin size); join(1, 57)
        // supplies one fewer.
        assertFalse(image(4001).Parser("f4" + join(1, 57)));
    }

    @Test
    public void insta360CalibrationTurnsTheLenses() {
        Image image = image(2004);
        assertTrue(image.Parser("2_1000_1500_1500_10_20_30_1000_4500_1500_40_50_60_6000_3000"));
        assertEquals(2, image.lenParam.size());
        assertEquals(4500, image.lenParam.get(1).centerx);
        assertEquals(6000, image.originwidth);
        assertEquals(3000, image.originheight);
        // Neither the degree nor rz appears in the string; for insta360 the parser sets them
        // itself to 236 and -90.
        assertEquals(236f, image.degree, 0);
        assertEquals(-90f, image.rz, 0);
    }

    @Test
    public void f4CalibrationGivesFourLenses() {
        Image image = image(4001);
        // Each f4 lens takes 14 consecutive values, with dr first and st last, so lens k runs from
        // 14k+1 to 14k+14; for lens 3 that is 43 to 56.
        assertTrue(image.Parser("f4" + join(1, 56) + "_7680_3840"));
        assertEquals(4, image.lenParam.size());
        assertEquals(1, image.lenParam.get(0).dr);
        assertEquals(14f, image.lenParam.get(0).st, 0);
        assertEquals(43, image.lenParam.get(3).dr);
        assertEquals(56f, image.lenParam.get(3).st, 0);
        assertEquals(7680, image.originwidth);
        assertEquals(3840, image.originheight);
    }

    @Test
    public void insta360PhotoWithoutCalibrationIsSetUpWithoutACrash() {
        Image image = image(2004);
        // An empty calibration string with a small 64x32 size is the case where there is nothing
        // to parse.
        image.biaoding = "";
        image.width = 64;
        image.height = 32;

        image.deviveFilterWithBitmap(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888));

        // The device name is still set from the device number, and no lenses are added.
        assertEquals("insta360", image.devicename);
        assertTrue(image.lenParam.isEmpty());
    }
}
