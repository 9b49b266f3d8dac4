/*
 * Tests the home banner against the stub server. A banner is placed in a bare activity with a
 * click listener that records the tapped position. The test waits for the two carousels the server
 * returns: one of type app whose url is the work id and whose thumbnail URL is resolved against
 * the server, and one of type h5 pointing at the server. Its ViewPager must then have two pages,
 * and tapping the first must report position 0.
 */
package com.lanlevan.vr.ui.main.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.support.DataCarousel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class CycleRotationViewTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theBannerShowsTheServersCarouselsAndReportsTheTappedOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CycleRotationView banner = new CycleRotationView(activity);
        // The -1 start value shows whether the listener ran at all, since a real tap reports a
        // position of 0 or more.
        final int[] tapped = {-1};
        banner.setOnItemClickListener(new CycleRotationView.OnItemClickListener() {
            @Override
            public void onItemBannerClick(View v, int position) {
                tapped[0] = position;
            }
        });
        // The banner is attached before waiting; its carousels then arrive from the stub server.
        activity.setContentView(banner);
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getDataCarousels().size() == 2;
            }
        });

        DataCarousel work = banner.getDataCarousels().get(0);
        assertEquals("app", work.getType());
        // For an app carousel the url holds the work id, 101, and the relative thumbnail path is
        // prefixed with the server URL.
        assertEquals("101", work.getUrl());
        assertEquals(server.server().getUrl() + "/media/101/thumb.jpg", work.getThumburl());
        DataCarousel page = banner.getDataCarousels().get(1);
        assertEquals("h5", page.getType());
        assertTrue(page.getUrl().startsWith(server.server().getUrl()));

        // Child 0 of the banner is taken to be its ViewPager.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping the first page must report position 0 to the listener.
        pager.getChildAt(0).performClick();
        assertEquals(0, tapped[0]);
    }
}
