/*
 * Tests the "my tours" screen with one stored tour for user 1003, whose template file and record
 * are seeded into the stub server before each test. Opening the row plays the tour as converted
 * XML. The swipe menu's edit item reopens its scenes in the picker and renames the record on the
 * server. Its delete item removes the record and shows the empty list. The uploader singleton is
 * cleared so that edits go to this test's server.
 */
package com.lanlevan.panoediter.editer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.module.panoplayer.config.DetuVR.DetuVr;
import com.lanlevan.panoediter.R;
import com.lanlevan.panoediter.online.ActivitySelectPano;
import com.lanlevan.panoediter.online.FragmentListEmpty;
import com.lanlevan.vr.application.StartTestApp;
import com.lanlevan.vr.ui.player.ActivityPlayer;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.simpleframework.xml.core.Persister;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class MyToursTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Seeding has to happen before the activity starts, because the list request is sent during
     * setup.
     */
    @Before
    public void logInWithATour() throws Exception {
        NetIdentity.saveUserInfo(GsonUtil.createFromJsonString(
                "{\"userid\":\"1003\",\"usercode\":\"9a41c0d2e7b35f68\",\"nickname\":\"Ann\",\"domainname\":\"ann\"}",
                MineDetailInfo.class));
        Field instance = MYUpload.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        // The template is stored under a path on the stub server; the record's template field
        // below is the full URL of that path.
        stub.server().getStore().putFile("/manyou/1003/1.json", MYUploadTest.TOUR.getBytes(StandardCharsets.UTF_8));
        JsonObject tour = new JsonObject();
        // The id is a number here, while the picker intent carries it as the string "7".
        tour.addProperty("id", 7);
        tour.addProperty("owner", "1003");
        tour.addProperty("name", "Harbour walk");
        tour.addProperty("thumb", "");
        tour.addProperty("template", stub.server().getUrl() + "/manyou/1003/1.json");
        stub.server().getStore().manyous.add(tour);
    }

    /** Opens the row's right menu (the "more" icon) and taps its item: 0 edit, 1 delete. */
    private void tapMenuItem(RecyclerView rows, int item) {
        // Only the first row is used; every test seeds a single tour.
        SwipeMenuLayout row = (SwipeMenuLayout) rows.getChildAt(0);
        row.findViewById(R.id.iv_menu_more).performClick();
        // Running the looper for a second lets the menu's open animation run, and computeScroll
        // applies the scroller's final position to the row.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.computeScroll();
        // The more icon is hidden once the menu is open, so this check confirms the menu is open
        // before its item is tapped.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_menu_more).getVisibility());
        ((ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(item).performClick();
    }

    @Test
    @Config(application = StartTestApp.class)
    public void openingATourHandsThePlayerATourXmlWithItsTwoScenes() throws Exception {
        ActivityPanoManager mine = Robolectric.buildActivity(ActivityPanoManager.class).setup().get();
        final RecyclerView rows = (RecyclerView) mine.findViewById(R.id.swipeMenuRecyclerView);
        // The tour list has loaded once the seeded record shows as one row.
        StubServerRule.await(() -> rows.getChildCount() == 1);

        // Opening fetches the template and converts it, and the player is started from the
        // application context, so the check looks at the application's started activities.
        rows.getChildAt(0).findViewById(R.id.LinearLayoutContent).performClick();
        StubServerRule.await(() -> shadowOf(mine.getApplication()).peekNextStartedActivity() != null);
        Intent play = shadowOf(mine.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), play.getComponent().getClassName());
        PlaySourceInfo tour = play.getParcelableExtra("extra_data");
        assertEquals("Harbour walk", tour.getTitle());
        // The player gets XML, not the JSON template; parsing it with the Simple XML Persister
        // checks that both scenes survived in their stored order.
        DetuVr xml = new Persister().read(DetuVr.class, tour.getXmlContent());
        assertEquals(2, xml.getScenes().size());
        assertEquals("West Lake at dawn", xml.getScenes().get(0).getTitle());
        assertEquals("Mountain pass", xml.getScenes().get(1).getTitle());
    }

    @Test
    public void editingATourReopensItsScenesAndTheNewNameReachesTheServer() throws Exception {
        ActivityPanoManager mine = Robolectric.buildActivity(ActivityPanoManager.class).setup().get();
        final RecyclerView rows = (RecyclerView) mine.findViewById(R.id.swipeMenuRecyclerView);
        StubServerRule.await(() -> rows.getChildCount() == 1);

        tapMenuItem(rows, 0);
        StubServerRule.await(() -> shadowOf(mine).peekNextStartedActivity() != null);
        Intent pick = shadowOf(mine).getNextStartedActivity();
        assertEquals(ActivitySelectPano.class.getName(), pick.getComponent().getClassName());
        // The picker receives the record id as a string, so the later upload edits record 7 and
        // does not create a new one.
        assertEquals("7", pick.getStringExtra("set_manyou_id"));
        ArrayList<PlaySourceInfo> scenes = pick.getParcelableArrayListExtra("extra_data_checked");
        assertEquals(2, scenes.size());

        // The naming screen gets every extra of the picker intent, including set_manyou_id, plus
        // the tour JSON that the editor would produce.
        Intent name = new Intent().putExtras(pick).putExtra("jsonStr", MYUploadTest.TOUR);
        ActivitySetMYname naming = Robolectric.buildActivity(ActivitySetMYname.class, name).setup().get();
        ((EditText) naming.findViewById(R.id.nick_name)).setText("Harbour by night");
        naming.getRightMemuItem().performClick();
        // The rename happens after an upload, so the test waits on the stored name itself.
        StubServerRule.await(() -> "Harbour by night".equals(stub.server().getStore().manyous.get(0).get("name").getAsString()));
        // An edit must not add a record; the store still holds one tour.
        assertEquals(1, stub.server().getStore().manyous.size());
    }

    @Test
    public void deletingATourRemovesItFromTheServerAndTheList() throws Exception {
        ActivityPanoManager mine = Robolectric.buildActivity(ActivityPanoManager.class).setup().get();
        final RecyclerView rows = (RecyclerView) mine.findViewById(R.id.swipeMenuRecyclerView);
        StubServerRule.await(() -> rows.getChildCount() == 1);

        tapMenuItem(rows, 1);
        // The confirm dialog is shown through the looper, so it is idled before getLatestDialog.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // Both conditions are needed: the server delete, and the screen swapping its content
        // fragment for the empty state.
        StubServerRule.await(() -> stub.server().getStore().manyous.isEmpty()
                && mine.getSupportFragmentManager().findFragmentById(R.id.contentView) instanceof FragmentListEmpty);
        assertEquals("还没有漫游作品", ((TextView) mine.findViewById(R.id.tv_empty)).getText().toString());
        assertTrue(rows.getAdapter().getItemCount() == 0);
    }
}
