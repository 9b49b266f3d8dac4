/*
 * Tests the my-invitations list against the stub server with a logged-in user. One test stores an
 * invitation and checks its card, the web page a tap on the cover opens, and the share intent and
 * back result of that page. The other test leaves the store empty and expects the activity to swap
 * in the empty-list fragment with the online empty message. Both tests wait on background loading
 * through StubServerRule.await.
 */
package com.lanlevan.vr.ui.common.myInvitation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.stubserver.StubStore;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.makeInvitation.ActivityShareInvitation;
import com.lanlevan.vr.ui.common.makeInvitation.webSupport.ActivityWeb;
import com.lanlevan.vr.ui.main.FragmentListEmpty;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityMyInvitationTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void logIn() {
        NetIdentity.saveUserInfo(GsonUtil.createFromJsonString(
                StubStore.publicUser(server.server().getStore().users.get(0)).toString(), MineDetailInfo.class));
    }

    /**
     * Returns whichever fragment currently sits in R.id.fragment, which the activity may replace
     * after loading.
     */
    private static Fragment shown(ActivityMyInvitation activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Test
    public void listsTheInvitationsTheServerHoldsAndOpensOneInTheWebPage() throws Exception {
        // The card's names and time come from this nested "extention" object.
        JsonObject extention = new JsonObject();
        extention.addProperty("bridegroomName", "李雷");
        extention.addProperty("brideName", "韩梅梅");
        extention.addProperty("weddingTime", "2027年05月01日 12:00");
        extention.addProperty("coverPic", "");
        JsonObject invitation = new JsonObject();
        invitation.addProperty("id", 7);
        invitation.addProperty("owner", "1001");
        // The same XML URL reappears in the web page's Url extra asserted below.
        invitation.addProperty("xmlurl", "http://127.0.0.1/xitie/7.xml");
        invitation.add("extention", extention);
        server.server().getStore().invitations.add(invitation);

        final ActivityMyInvitation activity = Robolectric.buildActivity(ActivityMyInvitation.class).setup().get();
        final FragmentInvitation list = (FragmentInvitation) shown(activity);
        // Loading is asynchronous, so the test polls until the one stored invitation is in the
        // adapter.
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        RecyclerView recyclerView = list.getRecyclerView();
        // A detached RecyclerView creates no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would then return null.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder card = recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("李雷", ((TextView) card.itemView.findViewById(R.id.man_name)).getText().toString());
        assertEquals("韩梅梅", ((TextView) card.itemView.findViewById(R.id.woman_name)).getText().toString());

        // Tapping the cover image opens the invitation page.
        card.itemView.findViewById(R.id.invitation_fengmian).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        // The web page URL is the template index with xml= followed by the stored xmlurl, and the
        // invitation id travels as a string.
        assertEquals("http://media.panoapp.example/hunqing/html/index.html?xml=http://127.0.0.1/xitie/7.xml", web.getStringExtra("Url"));
        assertEquals("7", web.getStringExtra("invitation_id"));

        // the web page shares with the names and time of the list's card, and goes back with RESULT_OK
        ActivityWeb page = Robolectric.buildActivity(ActivityWeb.class, web).setup().get();
        page.getRightMemuItem().performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityShareInvitation.class.getName(), share.getComponent().getClassName());
        // Index 1 of the array holds the bride's name, which the page passes on from the card.
        assertEquals("韩梅梅", share.getStringArrayExtra("extra_xt_info_list")[1]);
        assertEquals("7", share.getStringExtra("invitation_id"));
        page.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void showsTheEmptyPageWhenTheServerHoldsNone() throws Exception {
        final ActivityMyInvitation activity = Robolectric.buildActivity(ActivityMyInvitation.class).setup().get();
        // When the server returns no invitations the list fragment is replaced, so the test polls
        // for the empty-list fragment itself.
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity) instanceof FragmentListEmpty;
            }
        });
        TextView message = (TextView) shown(activity).getView().findViewById(R.id.tv_empty);
        // The empty page must show the online wording, not the one used for local media.
        assertEquals(activity.getString(R.string.empty_online), message.getText().toString());
    }
}
