/*
 * Robolectric tests for the title bar on two activities. They check the title label, which menu
 * items are shown, that the back arrow finishes the activity, and that the right menu item reaches
 * the activity's handler.
 */
package com.lanlevan.module.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lanlevan.panoediter.editer.ActivitySetMYname;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.setting.ActivityAboutUs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityWithTitleBarTest {

    @Test
    public void aboutUsShowsItsTitleAndContentAndTheBackArrowFinishesIt() {
        ActivityAboutUs activity = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();

        assertEquals("关于我们", activity.getTitleMenuItem().getLabelView().getText().toString());
        TextView aboutUs = (TextView) activity.findViewById(R.id.tv_about_us);
        assertTrue(aboutUs.getText().toString().contains("VR LOVER"));
        // About Us shows the back arrow but hides the right menu item.
        assertEquals(View.VISIBLE, activity.getBackArrowMenuItem().getVisibility());
        assertEquals(View.GONE, activity.getRightMemuItem().getVisibility());

        // A click on the back arrow alone is enough to finish the activity.
        activity.getBackArrowMenuItem().performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightMenuItemReachesOnRightMenuItemClicked() {
        ActivitySetMYname activity = Robolectric.buildActivity(ActivitySetMYname.class).setup().get();

        assertEquals(View.VISIBLE, activity.getRightMemuItem().getVisibility());
        // On the set-name screen the right item is visible and labelled as save; clicking it with
        // no name entered is refused.
        assertEquals("保存", activity.getRightMemuItem().getLabelView().getText().toString());
        activity.getRightMemuItem().performClick();

        // ActivitySetMYname's onRightMenuItemClicked refuses an empty tour name
        assertEquals("漫游名称不能为空", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the activity open.
        assertFalse(activity.isFinishing());
    }
}
