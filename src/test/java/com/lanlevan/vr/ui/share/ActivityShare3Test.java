/*
 * Checks that the business-card share screen shows the card stored in CardManager and closes on
 * its close button. The card is stored before the activity is built, so the activity reads it
 * while it is being set up.
 */
package com.lanlevan.vr.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityShare3Test {

    @Test
    public void showsTheStoredBusinessCardAndCloses() {
        CardManager.Card card = new CardManager.Card();
        card.setCompanyName("兰乐文化");
        card.setName("兰");
        card.setPhone("13800000000");
        card.setCompanyAddress("杭州");
        card.setAddress("西湖区1号");
        // The icon points at a file that does not exist, so the screen must still fill in its text
        // fields when the icon cannot be loaded.
        card.setIcon("/nonexistent/head.png");
        // The card is stored in the shared CardManager instance before the activity is built.
        CardManager.getInstance().updateCardInfo(card);

        ActivityShare3 activity = Robolectric.buildActivity(ActivityShare3.class).setup().get();

        assertEquals("兰乐文化", ((TextView) activity.findViewById(R.id.tv_companyName)).getText().toString());
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.tv_tel)).getText().toString());
        // The address view joins the company address and the street address with one space.
        assertEquals("杭州 西湖区1号", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        activity.findViewById(R.id.iconCloseView).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce re-enables clicks (a static flag)
        assertTrue(activity.isFinishing());
    }
}
