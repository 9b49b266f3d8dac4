package com.lanlevan.vr.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlevan.vr.R;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApp.class)
public class AppTest {

    private SharedPreferences jpush() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush_api", Context.MODE_PRIVATE);
    }

    @Test
    public void appStartsPushAndTheUpgradeDialog() {
        assertTrue(App.getAppContext() instanceof App);
        assertTrue(jpush().getBoolean("inited", false));
        assertFalse(jpush().getBoolean("stopped", true));
        assertEquals(R.layout.public_upgrade_dialog, Beta.upgradeDialogLayoutId);
        assertFalse(Beta.autoCheckUpgrade);
    }

    @Test
    public void appStartsUmengAnalyticsWithTheManifestsAppKey() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
        assertEquals(1, logs.size());
        assertEquals("start appkey=YOUR_UMENG_APPKEY channel=null", logs.get(0).msg);
    }

    @Test
    public void pushStopsWhenMessagesAreTurnedOff() {
        SettingState.setReceiveMsg(false);
        ((App) RuntimeEnvironment.getApplication()).init();
        assertTrue(jpush().getBoolean("stopped", false));
    }
}
