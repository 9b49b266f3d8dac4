package com.lanlevan.shareui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogPlayerMenuMoreTest {

    @Test
    public void showsTheGivenActionsAndATapReachesOnDialogEvent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Integer> events = new ArrayList<>();
        DialogPlayerMenuMore dialog = new DialogPlayerMenuMore(activity, null, (which, d) -> events.add(which));
        dialog.setActionList(Arrays.asList(IShareDialogEvent.SHARE_WEIXIN, IShareDialogEvent.SHARE_QQ,
                IShareDialogEvent.EVENT_DOWNLOAD));

        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog().isShowing());
        assertEquals(View.VISIBLE, dialog.iv_share_weixin.getVisibility());
        assertEquals(View.VISIBLE, dialog.iv_share_qq.getVisibility());
        assertEquals(View.VISIBLE, dialog.iv_more_download.getVisibility());
        assertEquals(View.GONE, dialog.iv_share_sina.getVisibility());
        assertEquals(View.GONE, dialog.iv_more_del.getVisibility());

        dialog.iv_share_weixin.performClick();
        dialog.iv_more_download.performClick();
        assertEquals(Arrays.asList(IShareDialogEvent.SHARE_WEIXIN, IShareDialogEvent.EVENT_DOWNLOAD), events);

        ((View) dialog.findViewById(R.id.tv_cancel)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertEquals(2, events.size());
    }

    @Test
    public void withFramesRunningTheShownMenuComesToRest() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new DialogPlayerMenuMore(activity, null, (which, d) -> { }).show();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
    }
}
