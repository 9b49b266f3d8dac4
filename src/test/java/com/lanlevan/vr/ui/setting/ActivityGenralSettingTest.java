/*
 * Covers ActivityGenralSetting. Its three switches must write booleans to AppSettingInfo's
 * preferences, and a new instance must read them back. The clear-cache row must show the size of
 * FileUtil's cache directory. After the confirm dialog it must delete those files, and a new
 * instance must then show an empty size.
 */
package com.lanlevan.vr.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.app.AppSettingInfo;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.widget.swichbutton.SwitchButton;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.SettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityGenralSettingTest {

    @Test
    public void switchesWriteTheirPreferences() {
        ActivityGenralSetting activity = Robolectric.buildActivity(ActivityGenralSetting.class).setup().get();
        SharedPreferences preferences = AppSettingInfo.getPreferences();
        SwitchButton download = (SwitchButton) activity.findViewById(R.id.nowifi_download);
        SwitchButton play = (SwitchButton) activity.findViewById(R.id.nowifi_play);
        SwitchButton playMode = (SwitchButton) activity.findViewById(R.id.playmode_setting);
        // All three switches start checked, so one click each turns them off.
        assertTrue(download.isChecked() && play.isChecked() && playMode.isChecked());

        download.performClick();
        play.performClick();
        playMode.performClick();

        // A default of true is passed, so a missing key fails the check and only a stored false
        // passes.
        assertFalse(preferences.getBoolean("download_only_wifi", true));
        assertFalse(preferences.getBoolean("play_only_wifi", true));
        assertFalse(preferences.getBoolean("playmode_genralsetting", true));
        // A fresh activity must show play as off, which it can only get from the stored
        // preference.
        ActivityGenralSetting again = Robolectric.buildActivity(ActivityGenralSetting.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.nowifi_play)).isChecked());
    }

    @Test
    public void clearingTheCacheDeletesItsFiles() throws Exception {
        // Writes 300 KiB and 200 KiB of zeros: 307200 + 204800 = 512000 bytes, and 512000 / 1024 =
        // 500, shown as "500.00K". This holds only if the cache directory holds nothing else.
        File[] files = {new File(FileUtil.getCacheDir(), "a.jpg"), new File(FileUtil.getCacheDir(), "b.jpg")};
        Files.write(files[0].toPath(), new byte[300 * 1024]);
        Files.write(files[1].toPath(), new byte[200 * 1024]);
        ActivityGenralSetting activity = Robolectric.buildActivity(ActivityGenralSetting.class).setup().get();
        assertEquals("500.00K", ((SettingItem) activity.findViewById(R.id.clear_cache)).getDetailString());

        StubServerRule.click(activity.findViewById(R.id.clear_cache));
        // The confirm dialog's bt_ok is what starts the deletion; the click on the row alone only
        // opens the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();

        assertFalse(files[0].exists() || files[1].exists());
        ActivityGenralSetting again = Robolectric.buildActivity(ActivityGenralSetting.class).setup().get();
        // After clearing, the size detail is expected to be an empty string rather than a zero
        // size.
        assertEquals("", ((SettingItem) again.findViewById(R.id.clear_cache)).getDetailString());
    }
}
