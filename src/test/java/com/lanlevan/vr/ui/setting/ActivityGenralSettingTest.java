package com.lanlevan.vr.ui.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.app.AppSettingInfo;
import com.lanlevan.module.widget.swichbutton.SwitchButton;
import com.lanlevan.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        assertTrue(download.isChecked() && play.isChecked() && playMode.isChecked());

        download.performClick();
        play.performClick();
        playMode.performClick();

        assertFalse(preferences.getBoolean("download_only_wifi", true));
        assertFalse(preferences.getBoolean("play_only_wifi", true));
        assertFalse(preferences.getBoolean("playmode_genralsetting", true));
        ActivityGenralSetting again = Robolectric.buildActivity(ActivityGenralSetting.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.nowifi_play)).isChecked());
    }
}
