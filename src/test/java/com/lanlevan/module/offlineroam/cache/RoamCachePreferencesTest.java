/*
 * Checks that RoamCachePreferences starts at WIFI_ONLY, and that a value set through one instance
 * is read by a new one, so the setting is kept in the app's storage rather than in the object.
 */
package com.lanlevan.module.offlineroam.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoamCachePreferencesTest {

    @Test
    public void netTypeSurvivesANewReader() {
        // Robolectric gives each test a fresh app with empty storage, so the default is read here.
        assertEquals(NetType.WIFI_ONLY, new RoamCachePreferences(RuntimeEnvironment.getApplication()).getNetType());
        new RoamCachePreferences(RuntimeEnvironment.getApplication()).setNetType(NetType.ALL_NET);
        // A third instance is used, so the value must come from storage.
        assertEquals(NetType.ALL_NET, new RoamCachePreferences(RuntimeEnvironment.getApplication()).getNetType());
    }
}
