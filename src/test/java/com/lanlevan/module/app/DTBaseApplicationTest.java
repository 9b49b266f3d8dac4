/*
 * Robolectric tests run under BaseAppTest, a DTBaseApplication whose init() does nothing, so only
 * the base class's own startup is checked. That covers the app context, the root folder, NetBase's
 * base URL parameters, and the preferences and language kept by AppSettingInfo.
 */
package com.lanlevan.module.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.net.core.NetBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseAppTest.class)
public class DTBaseApplicationTest {

    @Test
    public void startingTheAppSetsUpContextFoldersAndBaseRequestColumns() {
        // getAppContext returns the very Application Robolectric created, and the root dir already
        // exists as a directory after startup.
        assertSame(RuntimeEnvironment.getApplication(), DTBaseApplication.getAppContext());
        assertTrue(FileUtil.getRootDir().isDirectory());

        Map<String, String> params = NetBase.getBaseUrlParams();
        // appversion and identifier have exact values, while for mobiledevice and mobilesystem
        // only their presence is checked.
        assertEquals("1.1.8", params.get("appversion"));
        assertEquals("com.lanlevan.vr", params.get("identifier"));
        assertTrue(params.containsKey("mobiledevice"));
        assertTrue(params.containsKey("mobilesystem"));
    }

    @Test
    public void appSettingInfoKeepsPreferencesAndTheChosenLanguage() {
        SharedPreferences preferences = AppSettingInfo.getPreferences();
        // play_only_wifi reads true before it is set. After commit, the false value is read
        // through a fresh getPreferences call.
        assertTrue(preferences.getBoolean("play_only_wifi", true));
        preferences.edit().putBoolean("play_only_wifi", false).commit();
        assertFalse(AppSettingInfo.getPreferences().getBoolean("play_only_wifi", true));

        AppSettingInfo.setLanguage(Locale.ENGLISH);

        // AbsAppUpdate compares with ==: the stored language must come back as the Locale constant
        assertSame(Locale.ENGLISH, AppSettingInfo.getAppSettingLanguage());
        // Setting the language also changes the locale in the resources' configuration, here to
        // "en".
        assertEquals("en", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());

        // Switching to CHINA returns that same constant too, so the identity holds for more than
        // one locale.
        AppSettingInfo.setLanguage(Locale.CHINA);
        assertSame(Locale.CHINA, AppSettingInfo.getAppSettingLanguage());
    }
}
