/*
 * Fetches works through NetPlayer's asynchronous calls against the rule's server: one work by id,
 * and pages of a channel's list in recommended order. Each listener stores its result in an
 * AtomicReference that stays null until onSuccess runs. The test waits on that reference with
 * StubServerRule.await, which also runs the main looper the callbacks arrive on.
 */
package com.lanlevan.module.net.player;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class NetPlayerTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void fetchesAWorkById() throws Exception {
        final AtomicReference<PlayerData> work = new AtomicReference<>();
        NetPlayer.getPlayerDataById(101, new JsonToDataListener<PlayerData>() {
            @Override
            public void onSuccess(int resultCode, String src, NetData<PlayerData> data) {
                // Only the first element of the returned data is kept.
                work.set(data.getData().get(0));
            }
        });
        StubServerRule.await(() -> work.get() != null);

        assertEquals("West Lake at dawn", work.get().getTitle());
        assertEquals("Lan", work.get().getAuthorInfo().getNickname());
    }

    @Test
    public void pagesAChannelRecommendedFirst() throws Exception {
        // The expected lists fit three works in channel 45 at two per page. Page 1 gives 105 then
        // 103, page 2 gives 104, and page 3 is past the end, so it gives an empty list rather than
        // an error.
        assertEquals("[105, 103]", page(1).toString());
        assertEquals("[104]", page(2).toString());
        assertEquals("[]", page(3).toString());
    }

    private List<Long> page(int pageIndex) throws Exception {
        final AtomicReference<List<Long>> ids = new AtomicReference<>();
        // 45 is the channel and pageIndex counts from 1. The 2 matches the page size the expected
        // lists show.
        NetPlayer.getCollectionByChannel(45, 2, pageIndex, NetPlayer.WorkListOrderType.Recommend, new JsonToDataListener<PlayerData>() {
            @Override
            public void onSuccess(int resultCode, String src, NetData<PlayerData> data) {
                List<Long> list = new ArrayList<>();
                for (PlayerData item : data.getData()) {
                    // Ids are kept in the order the server returned them, so the assertions check
                    // the ordering as well as the members.
                    list.add(item.getId());
                }
                ids.set(list);
            }
        });
        StubServerRule.await(() -> ids.get() != null);
        return ids.get();
    }
}
