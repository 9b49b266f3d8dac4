package com.lanlevan.module.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.setting.ActivityAboutUs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityWithTitleBarTest {

    @Test
    public void aboutUsShowsItsTitleAndContentAndTheBackArrowFinishesIt() {
        ActivityAboutUs activity = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();

        assertEquals("关于我们", activity.getTitleMenuItem().getLabelView().getText().toString());
        TextView aboutUs = (TextView) activity.findViewById(R.id.tv_about_us);
        assertTrue(aboutUs.getText().toString().contains("VR LOVER"));
        assertEquals(View.VISIBLE, activity.getBackArrowMenuItem().getVisibility());
        assertEquals(View.GONE, activity.getRightMemuItem().getVisibility());

        activity.getBackArrowMenuItem().performClick();

        assertTrue(activity.isFinishing());
    }

    /**
     * A screen that shows its right menu item, as ActivityCapture does ("from album").
     */
    public static class RightMenuScreen extends ActivityWithTitleBar {
        DTMenuItem clicked;

        @Override
        public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
            return new FrameLayout(container.getContext());
        }

        @Override
        protected boolean configIsShowRightMemuItem(DTMenuItem rightMenuItem) {
            rightMenuItem.setText("album");
            return true;
        }

        @Override
        protected void onRightMenuItemClicked(DTMenuItem rightMenuItem) {
            super.onRightMenuItemClicked(rightMenuItem);
            clicked = rightMenuItem;
        }
    }

    @Test
    public void rightMenuItemReachesOnRightMenuItemClicked() {
        RightMenuScreen activity = Robolectric.buildActivity(RightMenuScreen.class).setup().get();

        assertEquals(View.VISIBLE, activity.getRightMemuItem().getVisibility());
        activity.getRightMemuItem().performClick();

        assertSame(activity.getRightMemuItem(), activity.clicked);
        assertFalse(activity.isFinishing());
    }
}
