/*
 * Tests the main screen under Robolectric with the stub server: bottom-bar page switching, the
 * home tab's channel list and its "more" tile, a download that completes after the screen is
 * destroyed, and sharing the app to WeChat from the user tab. Each test builds ActivityMain fresh
 * with setup(). Tests that depend on background work poll with StubServerRule.await or
 * DownloadEvents.waitFor, and idle the main looper where the UI posts work.
 */
package com.lanlevan.vr.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.lanlevan.download.core.db.DownloadEvents;
import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.download.core.db.TasksManagerModel;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.StartTestApp;
import com.lanlevan.vr.ui.main.home.FragmentHome;
import com.lanlevan.vr.ui.main.home.more.ActivityHomeMore;
import com.lanlevan.vr.ui.main.mine.FragmentMine;
import com.lanlevan.vr.ui.setting.FragmentMineSettings;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApp.class)
public class ActivityMainTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Page indexes are 0 for home, 1 for the main_pano button and 2 for the user-info button; the
     * home button must return the pager to 0.
     */
    @Test
    public void theBottomBarSwitchesThePages() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        DTViewPager pager = (DTViewPager) main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.main_pano).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(fragmentAt(main, 1) instanceof FragmentMine);
        main.findViewById(R.id.main_user_info).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(fragmentAt(main, 2) instanceof FragmentMineSettings);
        main.findViewById(R.id.main_home).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * getItem is the FragmentPagerAdapter factory method, so this checks which fragment type the
     * page has, not the instance attached on screen.
     */
    private static Fragment fragmentAt(ActivityMain main, int page) {
        DTViewPager pager = (DTViewPager) main.findViewById(R.id.viewPager);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    @Test
    public void theHomeTabListsTheChannelsWorksAndItsMoreTileOpensMore() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.mLoadMoreRecyclerView1);
        // The list fills asynchronously from the stub's reply, so the test polls until the adapter
        // has items.
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        // the channel's two works and the trailing "more" tile
        assertEquals(3, list.getAdapter().getItemCount());
        // The channel request must have asked for channel 38.
        assertEquals("38", server.server().lastRequest("get_collection_by_channel").param("channelid"));
        // Measuring and laying out at 1080x1920 creates the view holders; without it,
        // findViewHolderForAdapterPosition(2) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_menu_more).performClick();
        assertEquals(ActivityHomeMore.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDownloadThatFinishesAfterTheMainScreenIsClosedDoesNotReachItsTabs() throws Exception {
        // Serves a 2048-byte file for the download to fetch.
        server.server().getStore().putFile("/media/101/pano.jpg", new byte[2048]);
        DownloadEvents events = new DownloadEvents();
        events.start(RuntimeEnvironment.getApplication());
        // The activity runs its full lifecycle to destroy before the download is added, so any
        // listener it registered should already be gone when the download completes.
        Robolectric.buildActivity(ActivityMain.class).setup().pause().stop().destroy();
        // There are no assertions: the test passes if the event arrives and nothing throws while
        // the finished download is reported.
        TasksManagerModel model = events.add(server.server().getUrl() + "/media/101/pano.jpg", "pano.jpg");
        events.waitFor("state -3");
        // Removes the task from the TasksManager list, so the model does not stay there after the
        // test.
        TasksManager.getImpl().delTaskFromList(model);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theUserTabSharesTheAppToWeChatWithTheAppIcon() {
        // A package named com.tencent.mm is registered so the share dialog finds WeChat installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(main.getPackageManager()).installPackage(weChat);
        main.findViewById(R.id.main_user_info).performClick();
        // the share dialog's WeChat: the app's icon (decoded from R.mipmap.ic_launcher) is the link's thumbnail
        main.findViewById(R.id.share_to_friends).performClick();
        // Idles the main looper so the dialog opened by the click is shown before its WeChat
        // button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the most recent ShareAction that the share library recorded, which is the one the
        // WeChat click produced.
        UMWeb web = ShareAction.getSharedActions().get(ShareAction.getSharedActions().size() - 1).getWeb();
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.jdavr.vrlover", web.toUrl());
        // The thumbnail must decode to a real bitmap, which needs the native graphics mode set on
        // this test.
        assertNotNull(web.getThumbImage().asBitmap());
    }
}
