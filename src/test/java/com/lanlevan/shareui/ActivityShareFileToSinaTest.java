package com.lanlevan.shareui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.stubserver.WeiboActions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Native graphics mode lets Bitmap.createBitmap, setPixels and compress produce real JPEG bytes,
 * so the file has a real size to split into chunks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityShareFileToSinaTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void uploadsThePanoramaInChunksToWeibo() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Registers a package named com.sina.weibo with the shadow package manager, so a check for
        // the installed Weibo app finds it during this test.
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        weibo.applicationInfo = new ApplicationInfo();
        weibo.applicationInfo.packageName = weibo.packageName;
        shadowOf(app.getPackageManager()).installPackage(weibo);
        UMShareAPI.get(app).setAccount(SHARE_MEDIA.SINA, Collections.singletonMap("accessToken", "2.00sina-token"));

        // a 2:1 panorama: a colour gradient
        Bitmap pano = Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888);
        // One row buffer is reused for every y and written into the bitmap one line at a time by
        // setPixels.
        int[] row = new int[1024];
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 1024; x++) {
                // Opaque alpha, with red x/4, green y/2 and blue (x+y)%256, so each channel stays
                // within 0..255: at x=100, y=50 the pixel is red 25, green 25, blue 150. The
                // varied pixels keep the JPEG from compressing down to a size that fits in a
                // single chunk.
                row[x] = 0xff000000 | (x / 4) << 16 | (y / 2) << 8 | ((x + y) % 256);
            }
            pano.setPixels(row, 0, 1024, 0, y, 1024, 1);
        }
        File file = new File(app.getCacheDir(), "west-lake.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // JPEG at quality 90; the stream is closed before the intent is built, so the activity
        // reads a complete file.
        pano.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = shareIntent(file);
        final ActivityShareFileToSina activity = Robolectric.buildActivity(ActivityShareFileToSina.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_desc)).setText("西湖");

        // The right menu item starts the share; the wait below ends only once the activity
        // finishes itself after the upload.
        activity.getRightMemuItem().performClick();
        final WeiboActions weiboApi = stub.server().getWeibo();
        StubServerRule.await(() -> activity.isFinishing());

        // Exactly one post is expected, and it must carry the file name, the typed description,
        // visibility "0" and more than one chunk.
        List<WeiboActions.Upload> posted = weiboApi.getPosted();
        assertEquals(1, posted.size());
        WeiboActions.Upload upload = posted.get(0);
        assertEquals("panorama_image", upload.type);
        assertEquals("west-lake.jpg", upload.name);
        assertEquals("西湖", upload.statusText);
        assertEquals("0", upload.statusVisible);
        // The message includes the chunk count, so a failure shows how many chunks arrived.
        assertTrue("chunks: " + upload.chunks, upload.chunks > 1);
        assertEquals("文件上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void sharingAPanoramaWhoseFileIsGoneSaysTheFileDoesNotExist() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        UMShareAPI.get(app).setAccount(SHARE_MEDIA.SINA, Collections.singletonMap("accessToken", "2.00sina-token"));
        // The file is never written, so the share must stop with the file-does-not-exist toast;
        // the wait itself is the assertion.
        Intent intent = shareIntent(new File(app.getCacheDir(), "gone.jpg"));
        ActivityShareFileToSina activity = Robolectric.buildActivity(ActivityShareFileToSina.class, intent).setup().get();

        activity.getRightMemuItem().performClick();
        StubServerRule.await(() -> "上传文件不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUploadCancelledWhileWeiboHoldsItsRequestLetsTheNextShareStartAtOnce() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        UMShareAPI.get(app).setAccount(SHARE_MEDIA.SINA, Collections.singletonMap("accessToken", "2.00sina-token"));
        File file = new File(app.getCacheDir(), "west-lake.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = shareIntent(file);
        // Both activities share one intent and so one file; the second is built before any click,
        // so its screen already exists when the first upload is cancelled.
        final ActivityShareFileToSina first = Robolectric.buildActivity(ActivityShareFileToSina.class, intent).setup().get();
        final ActivityShareFileToSina second = Robolectric.buildActivity(ActivityShareFileToSina.class, intent).setup().get();
        WeiboActions weiboApi = stub.server().getWeibo();

        // Both clicks happen while the test holds this lock. The second share must reach progress
        // 30 before the lock is released, which shows the cancelled upload does not keep it
        // waiting.
        synchronized (weiboApi) { // Weibo answers nothing meanwhile
            first.getRightMemuItem().performClick();
            // Progress 30 is the point the test waits for before cancelling, once the first upload
            // is under way.
            StubServerRule.await(() -> first.progressCur == 30);
            Thread.sleep(200); // the first request is on its way
            // Cancels through the button of the most recent dialog, which is the first activity's
            // progress dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
            second.getRightMemuItem().performClick();
            StubServerRule.await(() -> second.progressCur == 30);
        }
        // Once the lock is released, the second upload must run to completion and end with the
        // success toast.
        StubServerRule.await(() -> second.isFinishing());
        assertEquals("文件上传成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Wraps the file's absolute path and name in a PlaySourceInfo under EXTRA_DATA, the form the
     * share activity reads its input in.
     */
    private static Intent shareIntent(File file) {
        PlaySourceInfo info = new PlaySourceInfo();
        info.setFilePath(file.getAbsolutePath());
        info.setFileName(file.getName());
        return new Intent(RuntimeEnvironment.getApplication(), ActivityShareFileToSina.class).putExtra(ActivityShareFileToSina.EXTRA_DATA, info);
    }
}
