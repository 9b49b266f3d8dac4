/*
 * Checks that ActivityCapture decodes a QR image chosen through a picker and returns the matching
 * PlaySourceInfo with RESULT_OK. Both tests draw a real QR code with ZXing into a PNG and feed its
 * URI back as the picker's result. They then wait for the capture screen to finish and read the
 * work from its result intent. The first test reaches the scanner from ActivityMain and hands the
 * result back to main, which must start ActivityPlayer. The second opens the scanner directly and
 * picks the image through a downloads document URI.
 */
package com.lanlevan.vr.ui.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.app.online.OnlineConfigure;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.StartTestApp;
import com.lanlevan.vr.ui.ActivityMain;
import com.lanlevan.vr.ui.player.ActivityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityCaptureTest {

    /**
     * StubServerRule wraps each test, and its static click and await helpers press views and wait
     * for the screen to finish.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Encodes the text as a 300 by 300 bit matrix and copies it pixel by pixel to an RGB image,
     * black for set bits and white for the rest. The file is always cache/qr.png, so each call
     * overwrites the last.
     */
    static File qrImage(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    @Config(application = StartTestApp.class)
    public void aQrImageOfAWorksLinkReturnsThatWorkAndTheMineTabPlaysIt() throws Exception {
        // Camera and storage permissions are granted up front so the permission checks in both
        // screens pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The QR text is the share URL that OnlineConfigure builds for work id 101, so the decoded
        // link must lead back to id 101.
        File image = qrImage(OnlineConfigure.getInstance().getShareDetuNetUrl(101));
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        StubServerRule.click(main.findViewById(R.id.main_user_info));
        StubServerRule.click(main.findViewById(R.id.setting_scan));
        // The intent main started for a result is reused twice: once to build the capture screen,
        // and again to deliver that screen's result back to main.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        final ActivityCapture activity = Robolectric.buildActivity(ActivityCapture.class, scan).setup().get();

        // The right menu item must open a picker with ACTION_GET_CONTENT; the test answers it with
        // a file: URI of the PNG.
        activity.getRightMemuItem().performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Decoding and lookup do not finish inside the click, so the test waits until the capture
        // screen is finishing before reading its result.
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PlaySourceInfo work = shadowOf(activity).getResultIntent().getParcelableExtra("data");
        assertEquals(101, work.getId());
        assertEquals("West Lake at dawn", work.getTitle());

        // Returning the capture result to main as the answer to the original scan request must
        // make main start ActivityPlayer, with the work under "extra_data".
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(101, ((PlaySourceInfo) player.getParcelableExtra("extra_data")).getId());
    }

    @Test
    public void aQrImagePickedFromDownloadsByItsRawPathReturnsThatWork() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String downloads = "com.android.providers.downloads.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = downloads;
        // Registers a provider with the downloads documents authority for PROVIDER_INTERFACE, so a
        // package-manager lookup of document providers finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        File image = qrImage(OnlineConfigure.getInstance().getShareDetuNetUrl(101));
        // Started with no intent and under the class-level NetTestApp, without going through
        // ActivityMain.
        final ActivityCapture activity = Robolectric.buildActivity(ActivityCapture.class).setup().get();

        activity.getRightMemuItem().performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picked URI is a document on that authority whose id is "raw:" plus the PNG's
        // absolute path; the test expects the screen to read the image from that path.
        Uri picked = DocumentsContract.buildDocumentUri(downloads, "raw:" + image.getAbsolutePath());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(101, ((PlaySourceInfo) shadowOf(activity).getResultIntent().getParcelableExtra("data")).getId());
    }
}
