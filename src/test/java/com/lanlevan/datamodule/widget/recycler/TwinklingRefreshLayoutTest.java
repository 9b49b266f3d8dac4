/*
 * Exercises the callbacks of TwinklingRefreshLayout. A listener records "refresh" and "loadmore"
 * in the order they fire. Each test drives the layout with startRefresh, finishRefreshing and
 * synthetic vertical drags, then compares the recorded sequence.
 */
package com.lanlevan.datamodule.widget.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwinklingRefreshLayoutTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private TwinklingRefreshLayout newLayout() {
        TwinklingRefreshLayout layout = new TwinklingRefreshLayout(activity);
        // The layout is given one child view to act as its content.
        layout.addView(new View(activity));
        layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Calling super keeps the adapter's own handling before the call is recorded.
                super.onRefresh(refreshLayout);
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                calls.add("loadmore");
            }
        });
        return layout;
    }

    /**
     * Sends one DOWN, ten MOVEs in equal steps 10 ms apart and an UP at 120 ms, all at x 10; from
     * 900 to 100 the moves land at 820, 740 and so on down to 100.
     */
    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void startRefreshAndPullingUpCallOnRefreshAndOnLoadMore() {
        TwinklingRefreshLayout layout = newLayout();

        layout.startRefresh();
        // A second start while already refreshing must not report again, so only one "refresh" is
        // expected.
        layout.startRefresh();
        layout.finishRefreshing();
        // An 800 pixel upward pull after the refresh has finished triggers load more.
        drag(layout, 900, 100);

        assertEquals("[refresh, loadmore]", calls.toString());
    }

    @Test
    public void shortOrDisabledPullsDoNotCallBackAndFinishedOnesCanRepeat() {
        TwinklingRefreshLayout layout = newLayout();

        // A 30 pixel pull is too short to call back.
        drag(layout, 500, 530);
        layout.setEnableLoadmore(false);
        // With load more disabled, this upward pull is silent, while the downward pull that
        // follows still refreshes.
        drag(layout, 900, 100);
        drag(layout, 100, 900);
        // Finishing the first refresh lets the same downward pull refresh a second time.
        layout.finishRefreshing();
        drag(layout, 100, 900);

        assertEquals("[refresh, refresh]", calls.toString());
    }
}
