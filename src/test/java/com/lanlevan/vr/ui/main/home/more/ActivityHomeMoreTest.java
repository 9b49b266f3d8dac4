/*
 * Tests the home "more" screen with paging. It waits for three panoramas from the first page of
 * channel 45 and checks that request's parameters. It then asks the panorama fragment to load
 * again, waits for a request with page index 2, and expects the list to hold three items again.
 * The flat-video list must show two items, the first titled "Making of West Lake".
 */
package com.lanlevan.vr.ui.main.home.more;

import android.support.v7.widget.RecyclerView;

import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.StartTestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApp.class)
public class ActivityHomeMoreTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Polls until the list's adapter holds exactly count items, since loading runs off the main
     * thread.
     */
    private static void awaitItems(final RecyclerView list, final int count) throws Exception {
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    @Test
    public void morePagesThroughTheChannelAndListsTheFlatVideos() throws Exception {
        ActivityHomeMore more = Robolectric.buildActivity(ActivityHomeMore.class).setup().get();
        RecyclerView panos = (RecyclerView) more.findViewById(R.id.recyclerViewPano);
        awaitItems(panos, 3);
        assertEquals("45", server.server().lastRequest("get_collection_by_channel").param("channelid"));
        // The first request is for page 1 of channel 45.
        assertEquals("1", server.server().lastRequest("get_collection_by_channel").param("pageindex"));

        // loadData(true) issues a second request for the same channel with page index 2.
        more.fragmentMorePano.loadData(true);
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(server.server().lastRequest("get_collection_by_channel").param("pageindex"));
            }
        });
        // After the second page the adapter again holds exactly three items.
        awaitItems(panos, 3);

        RecyclerView planes = (RecyclerView) more.findViewById(R.id.recyclerViewPlane);
        awaitItems(planes, 2);
        // The flat videos are read through the screen's own adapter type to get their titles.
        assertEquals("Making of West Lake", ((AdapterHomeMore) planes.getAdapter()).getItemAt(0).getTitle());
    }
}
