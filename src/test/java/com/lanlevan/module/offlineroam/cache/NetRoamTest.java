/*
 * Calls NetRoam's blocking fetches directly on the test thread against the rule's server, with no
 * await or looper idling. It fetches a known work and then its XML through the work's app_config.
 * It also checks that an unknown id gives null rather than an exception.
 */
package com.lanlevan.module.offlineroam.cache;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.player.PlayerData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** NetBase's synchronous calls, as the offline cache makes them on its worker thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class NetRoamTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void fetchesAWorkAndItsXmlOnTheCallingThread() {
        // The work comes back as the return value, because the call blocks until the server
        // answers.
        PlayerData work = NetRoam.getNetPlayerData(103);
        assertEquals("Harbour tour", work.getTitle());

        // app_config holds the address of the work's XML, which getXml fetches as a string.
        String xml = NetRoam.getXml(work.getApp_config());
        assertTrue(xml, xml.startsWith("<DetuVr>"));
    }

    @Test
    public void unknownWorkGivesNoData() {
        // 999 is not in the server's store.
        assertNull(NetRoam.getNetPlayerData(999));
    }
}
