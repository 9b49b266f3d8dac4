/*
 * Runs the head-photo flow from start to finish. The test logs in, grants storage permissions,
 * writes a real PNG into the cache directory, and opens the photo choice dialog from the profile
 * screen. It then answers the album pick with that file and waits until the activity reports
 * success. Finally it checks that the stub server, the local identity and the returned
 * MineDetailInfo all hold the same uploaded URL.
 */
package com.lanlevan.vr.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityUserSettingTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void aPhotoFromTheAlbumIsUploadedAsTheHeadPhoto() throws Exception {
        StubServerRule.logIn();
        // Both storage permissions are granted up front so the pick flow is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        // ImageIO writes a real 120x120 RGB PNG, so the upload has a decodable image instead of an
        // empty file.
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "png", photo);
        final ActivityUserSetting activity = Robolectric.buildActivity(ActivityUserSetting.class).setup().get();

        activity.findViewById(R.id.head_view).performClick();
        // The choice dialog is shown through the main looper, so the looper is drained before the
        // dialog is fetched.
        ShadowLooper.idleMainLooper();
        Dialog choice = ShadowDialog.getLatestDialog();
        ((ViewGroup) choice.findViewById(com.lanlevan.module.R.id.ll_items)).getChildAt(1).performClick();
        // The second item in the dialog, at index 1, is the one that opens the album, as the
        // ACTION_PICK check confirms.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album's answer is faked as a file URI pointing at the PNG written above.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload runs against the stub server; success shows up only as the activity's result
        // code changing to RESULT_OK.
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).getResultCode() == Activity.RESULT_OK;
            }
        });

        String headPhoto = server.server().getStore().findUser("userid", "1001").get("headphoto").getAsString();
        // The stored URL must start with the stub server's base URL followed by
        // /upload/head/1001/; only that prefix is fixed.
        assertTrue(headPhoto, headPhoto.startsWith(server.server().getUrl() + "/upload/head/1001/"));
        assertEquals(headPhoto, NetIdentity.getUserInfo().getHeadphoto());
        // The result intent carries the updated profile under "data" for the calling screen.
        MineDetailInfo returned = (MineDetailInfo) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals(headPhoto, returned.getHeadphoto());
    }
}
