/*
 * Stores update info whose key is the running app's own version, then expects ActivityAppSetting's
 * update row to show the up-to-date text.
 */
package com.lanlevan.vr.ui.setting;

import static org.junit.Assert.assertEquals;

import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.app.update.AppUpdateInfo;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.SettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityAppSettingTest {

    @Test
    public void withNoNewerVersionTheUpdateRowSaysTheAppIsUpToDate() {
        // the last check found the app's own version on the server
        AppUpdateInfo.setAppNetInfoToPreferences("<dict><key>" + DTBaseApplication.getAppVersion() + "</key><string>-</string>"
                + "<string-en>-</string-en><md5>-</md5><must>0</must><url>-</url></dict>");
        // The stored info must be written before the activity is built, since the row's detail is
        // checked right after setup.
        ActivityAppSetting activity = Robolectric.buildActivity(ActivityAppSetting.class).setup().get();
        // The detail is compared with a literal string, so the test depends on that exact text.
        assertEquals("已是最新版本", ((SettingItem) activity.findViewById(R.id.app_update)).getDetailString());
    }
}
