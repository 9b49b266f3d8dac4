/*
 * Checks that the work-sharing screen shows the work's title and author and draws a QR code of its
 * HTML5 link. The test reads the QR image's pixels back, decodes them with ZXing, and then closes
 * the screen.
 */
package com.lanlevan.vr.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.user.UserInfo;
import com.lanlevan.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityShareTest {

    @Test
    public void showsTheWorksTitleAndAQrImageOfItsLink() throws Exception {
        PlaySourceInfo work = new PlaySourceInfo();
        work.setTitle("西湖全景");
        work.setDescription("断桥残雪");
        work.setHtml5_path("http://www.example/pano/show/7");
        // Gson builds the author from JSON that sets only the nickname field.
        work.setAuthorInfo(new Gson().fromJson("{\"nickname\":\"lan\"}", UserInfo.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShare.class)
                .putExtra(ActivityShare.EXTRA_DATA, work);

        ActivityShare activity = Robolectric.buildActivity(ActivityShare.class, intent).setup().get();

        assertEquals("西湖全景", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The author line adds a fixed prefix before the nickname.
        assertEquals("文/lan", ((TextView) activity.findViewById(R.id.tv_author)).getText().toString());
        ImageView qrView = (ImageView) activity.findViewById(R.id.iv_qrCode);
        Bitmap qr = ((BitmapDrawable) qrView.getDrawable()).getBitmap();
        // The pixels are copied row by row, with stride equal to the width, into the ARGB array
        // that RGBLuminanceSource expects.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the luminance into black and white so QRCodeReader can find the
        // code.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // The decoded text must equal the html5_path set on the work, which shows that the QR code
        // encodes that link.
        assertEquals("http://www.example/pano/show/7", new QRCodeReader().decode(image).getText());

        activity.findViewById(R.id.iconCloseView).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce re-enables clicks (a static flag)
        assertTrue(activity.isFinishing());
    }
}
