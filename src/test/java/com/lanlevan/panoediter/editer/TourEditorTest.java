/*
 * Drives the tour editor end to end against the stub server for user 1003. Two cloud panoramas are
 * picked, passed to the editor and turned into tour JSON. The tour is named and uploaded, then
 * found in the my-tours list. A second test removes picked panoramas from the chosen strip one at
 * a time. A shared helper opens the picker and selects both cloud items; the uploader singleton is
 * cleared first so that uploads reach this test's server.
 */
package com.lanlevan.panoediter.editer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.panoediter.R;
import com.lanlevan.panoediter.data.net.DetuVrPano;
import com.lanlevan.panoediter.online.ActivitySelectPano;
import com.lanlevan.panoediter.online.FragmentPano;
import com.player.util.PLImageLoaderQueue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class TourEditorTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void logIn() throws Exception {
        NetIdentity.saveUserInfo(GsonUtil.createFromJsonString(
                "{\"userid\":\"1003\",\"usercode\":\"9a41c0d2e7b35f68\",\"nickname\":\"Ann\",\"domainname\":\"ann\"}",
                MineDetailInfo.class));
        // the uploader is a process-wide singleton whose upload host was set by an earlier test's server
        Field instance = MYUpload.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The picker's thumbnails load through this image loader, so it is set up before any
        // picker screen is built.
        PLImageLoaderQueue.initImageLoader(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aTourOfTwoCloudPanoramasWithANameIsUploadedAndListedUnderMyTours() throws Exception {
        ActivitySelectPano select = chooseBothCloudPanoramas();
        // The confirm button shows the chosen count, 2 after both taps.
        assertEquals("确定(2)", ((TextView) select.findViewById(R.id.tv_num_ok)).getText().toString());

        // Confirming starts the editor with the chosen panoramas as the extra_data list.
        select.findViewById(R.id.tv_num_ok).performClick();
        Intent edit = shadowOf(select).getNextStartedActivity();
        ArrayList<PlaySourceInfo> chosen = edit.getParcelableArrayListExtra("extra_data");
        assertEquals(2, chosen.size());

        ActivityPanoEditor editor = Robolectric.buildActivity(ActivityPanoEditor.class, edit).setup().get();
        // The editor's right menu item builds the tour JSON and starts the naming screen with it
        // as jsonStr.
        editor.getRightMemuItem().performClick();
        Intent name = shadowOf(editor).getNextStartedActivity();
        DetuVrPano tour = GsonUtil.createFromJsonString(name.getStringExtra("jsonStr"), DetuVrPano.class);
        // Two chosen panoramas give a tour with two scenes.
        assertEquals(2, tour.getScenes().size());

        // The naming intent carries no record id, so this upload creates a new tour.
        ActivitySetMYname naming = Robolectric.buildActivity(ActivitySetMYname.class, name).setup().get();
        ((EditText) naming.findViewById(R.id.nick_name)).setText("Hotel tour");
        naming.getRightMemuItem().performClick();
        // One stored record means the upload finished.
        StubServerRule.await(() -> stub.server().getStore().manyous.size() == 1);
        assertEquals("Hotel tour", stub.server().getStore().manyous.get(0).get("name").getAsString());

        // A fresh my-tours screen reads the list back from the server, so the new name must have
        // been stored.
        ActivityPanoManager mine = Robolectric.buildActivity(ActivityPanoManager.class).setup().get();
        final RecyclerView rows = (RecyclerView) mine.findViewById(R.id.swipeMenuRecyclerView);
        StubServerRule.await(() -> rows.getChildCount() == 1);
        assertEquals("Hotel tour", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void deletingTwoChosenPanosOneAfterTheOtherEmptiesTheChosenStrip() throws Exception {
        ActivitySelectPano select = chooseBothCloudPanoramas();
        // The chosen strip's RecyclerView is looked up inside the bottom menu, since another view
        // with the same id is the cloud list.
        final RecyclerView chosen = (RecyclerView) select.findViewById(R.id.ll_bottomMenu).findViewById(R.id.recyclerView);
        // Waits until position 1 has a view holder, which means both chosen items are laid out.
        StubServerRule.await(() -> chosen.findViewHolderForAdapterPosition(1) != null);
        TextView ok = (TextView) select.findViewById(R.id.tv_num_ok);

        // Deleting position 0 updates the count at once; the looper idle then lets the strip lay
        // out again.
        chosen.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_del).performClick();
        assertEquals("确定(1)", ok.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // After the first removal the remaining pano has moved to position 0, so index 0 is tapped
        // again.
        chosen.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_del).performClick();

        assertEquals("确定(0)", ok.getText().toString());
        assertEquals(0, chosen.getAdapter().getItemCount());
    }

    /**
     * Opens the picker in chosen-strip mode with up to 9 picks, waits for the two stub cloud
     * panoramas to load and lay out, then taps both images to choose them.
     */
    private static ActivitySelectPano chooseBothCloudPanoramas() throws Exception {
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ActivitySelectPano.class)
                .putExtra("extra_is_show_choosed", true).putExtra("extra_max_num", 9);
        ActivitySelectPano select = Robolectric.buildActivity(ActivitySelectPano.class, pick).setup().get();
        final FragmentPano cloud = (FragmentPano) select.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Requires both data and laid-out children, because the taps below need real row views.
        StubServerRule.await(() -> cloud.getAdapter().getItemCount() == 2 && cloud.getRecyclerView().getChildCount() == 2);
        cloud.getRecyclerView().getChildAt(0).findViewById(R.id.iv_img).performClick();
        cloud.getRecyclerView().getChildAt(1).findViewById(R.id.iv_img).performClick();
        return select;
    }
}
