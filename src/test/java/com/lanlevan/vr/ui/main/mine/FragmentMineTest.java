/*
 * Tests the lists inside the mine tab of the main activity. Helper methods open the tab, search
 * the fragment tree depth-first for a list of a given class, and poll until it holds a given
 * number of items. One test puts one image into a test media provider and expects the local list
 * to show it. Another leaves the provider empty and expects the empty page with the phone wording.
 * A third completes a download from the stub server and expects it in the downloaded list. The
 * last opens the online list logged out, expecting the login screen, then logged in, expecting the
 * user's three works.
 */
package com.lanlevan.vr.ui.main.mine;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lanlevan.datamodule.libs.LocalMediaManagerTest;
import com.lanlevan.download.core.db.DownloadEvents;
import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.download.core.db.TasksManagerModel;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.stubserver.StubStore;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.StartTestApp;
import com.lanlevan.vr.ui.ActivityMain;
import com.lanlevan.vr.ui.login.ActivityLogin;
import com.lanlevan.vr.ui.main.AbsFragmentDataList;
import com.lanlevan.vr.ui.main.FragmentListEmpty;
import com.lanlevan.vr.ui.main.mine.downloaded.FragmentDownloaded;
import com.lanlevan.vr.ui.main.mine.local.FragmentLocal;
import com.lanlevan.vr.ui.main.mine.local.FragmentLocalManager;
import com.lanlevan.vr.ui.main.mine.online.FragmentOnline;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApp.class)
public class FragmentMineTest {

    @Rule
    public final StubServerRule server = new StubServerRule();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Clicks the main_pano view and idles the main looper, so the fragment transactions it posts
     * have run before the caller searches the tree.
     */
    private static ActivityMain openMine() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.main_pano).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The list fragment of the given kind inside the mine tab's pages. */
    private static <T extends Fragment> T find(Fragment parent, Class<T> kind) {
        // The child manager's fragment list may be null when no fragment was ever added, and then
        // nothing can be found.
        if (parent.getChildFragmentManager().getFragments() == null) return null;
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (kind.isInstance(child)) return kind.cast(child);
            // Searches depth-first and returns the first match. Null entries in the list are
            // skipped rather than searched.
            T found = child == null ? null : find(child, kind);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Only fragments under the first FragmentMine in the main activity are searched; without one
     * the result is null.
     */
    private static <T extends Fragment> T find(ActivityMain main, Class<T> kind) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof FragmentMine) return find(page, kind);
        }
        return null;
    }

    /**
     * The list may not exist yet while the tab is being built, so a null result counts as not
     * ready and polling continues.
     */
    private static void awaitItems(final ActivityMain main, final Class<? extends AbsFragmentDataList> kind, final int count) throws Exception {
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AbsFragmentDataList list = find(main, kind);
                return list != null && list.getAdapter().getItemCount() == count;
            }
        });
    }

    @Test
    public void theLocalListShowsThePanoramasInTheMediaStore() throws Exception {
        // Registers the test media provider under the "media" authority, so MediaStore queries in
        // the app reach it.
        Robolectric.setupContentProvider(LocalMediaManagerTest.MediaProvider.class, "media");
        File pano = folder.newFile("pano.jpg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, pano.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "pano.jpg");
        // A 4000 by 2000 image, twice as wide as it is tall.
        values.put(MediaStore.MediaColumns.WIDTH, 4000);
        values.put(MediaStore.MediaColumns.HEIGHT, 2000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, 1500000000L);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1500000000L);
        // The row goes through the content resolver, so the local list reads it the same way it
        // reads the phone's media.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        ActivityMain main = openMine();
        awaitItems(main, FragmentLocal.class, 1);
        // The single item must point at the file that was inserted.
        assertEquals(pano.getAbsolutePath(), find(main, FragmentLocal.class).getAdapter().getItemAt(0).getFilePath());
    }

    @Test
    public void theLocalListShowsTheEmptyPageWhenThePhoneHasNoPanoramas() throws Exception {
        Robolectric.setupContentProvider(LocalMediaManagerTest.MediaProvider.class, "media");
        final ActivityMain main = openMine();
        // Polls until the empty-list fragment appears under the local manager fragment.
        StubServerRule.await(() -> find(find(main, FragmentLocalManager.class), FragmentListEmpty.class) != null);
        TextView message = (TextView) find(find(main, FragmentLocalManager.class), FragmentListEmpty.class).getView().findViewById(R.id.tv_empty);
        assertEquals(main.getString(R.string.empty_phone), message.getText().toString());
    }

    @Test
    public void theDownloadedListShowsACompletedDownload() throws Exception {
        // A 2048-byte file is served by the stub server at this path.
        server.server().getStore().putFile("/media/101/pano.jpg", new byte[2048]);
        DownloadEvents events = new DownloadEvents();
        events.start(RuntimeEnvironment.getApplication());
        TasksManagerModel model = events.add(server.server().getUrl() + "/media/101/pano.jpg", "pano.jpg");
        // Blocks until the download events report the string "state -3" for the task.
        events.waitFor("state -3");

        ActivityMain main = openMine();
        StubServerRule.click(main.findViewById(R.id.downloadedPage));
        awaitItems(main, FragmentDownloaded.class, 1);
        // Removes the task from the TasksManager instance once the check is done.
        TasksManager.getImpl().delTaskFromList(model);
    }

    @Test
    public void theOnlineListShowsTheUsersWorksAndAsksForLoginWhenLoggedOut() throws Exception {
        ActivityMain main = openMine();
        // The test starts logged out, which the first click relies on.
        assertEquals(false, NetIdentity.isLogin());
        StubServerRule.click(main.findViewById(R.id.onlinePage));
        // While logged out, the online page starts the login activity.
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        StubStore store = server.server().getStore();
        // Logs in as the first stub user, then builds a new main activity so the tab is created in
        // the logged-in state.
        NetIdentity.saveUserInfo(GsonUtil.createFromJsonString(StubStore.publicUser(store.users.get(0)).toString(), MineDetailInfo.class));
        main = openMine();
        StubServerRule.click(main.findViewById(R.id.onlinePage));
        awaitItems(main, FragmentOnline.class, 3);
        // The user's works are requested with the domain name lan.
        assertEquals("lan", server.server().lastRequest("get_user_collection").param("domainname"));
    }
}
