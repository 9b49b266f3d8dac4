/*
 * Saves a user parsed from JSON through NetIdentity and opens ActivityAccountManager, which must
 * show the nickname. Pressing logout must then clear the login state, finish the screen and show
 * the logout-success toast. NetIdentity is used through static methods, so the saved user is
 * visible to the activity without any extra passing.
 */
package com.lanlevan.vr.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityAccountManagerTest {

    @Test
    public void logoutClearsTheUser() {
        // Only usercode and nickname are set; the nickname "Lan" is what tv_name must show.
        NetIdentity.saveUserInfo(new Gson().fromJson("{\"usercode\":\"5f2b7c9e41d04a8c\",\"nickname\":\"Lan\"}",
                MineDetailInfo.class));
        ActivityAccountManager activity = Robolectric.buildActivity(ActivityAccountManager.class).setup().get();
        assertEquals("Lan", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        activity.findViewById(R.id.bt_logout).performClick();

        assertFalse(NetIdentity.isLogin());
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.tip_logout_success), ShadowToast.getTextOfLatestToast());
    }
}
