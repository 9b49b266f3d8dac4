/*
 * Feeds text to URLResolve.getScannerResult and records what the callback reports. A work's share
 * link resolves to that work, fetched by id. Live page links and rtmp streams become live sources,
 * and plain text or an unknown work gives an error. resolve waits until either success or error
 * has been set.
 */
package com.lanlevan.module.panoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanlevan.module.R;
import com.lanlevan.module.app.online.OnlineConfigure;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class URLResolveTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keeps the reported source or error message and ignores progress, so exactly one of info and
     * error is set when resolve returns.
     */
    private static class Result implements URLResolve.ScannerCallback {
        PlaySourceInfo info;
        String error;

        @Override
        public void scannerProgress(String info) {
        }

        @Override
        public void scannerSuccess(PlaySourceInfo info) {
            this.info = info;
        }

        @Override
        public void scannerError(String info) {
            error = info;
        }
    }

    private Result resolve(String text) throws Exception {
        final Result result = new Result();
        URLResolve.getScannerResult(false, context, text, result);
        StubServerRule.await(() -> result.info != null || result.error != null);
        return result;
    }

    @Test
    public void aWorksShareUrlBecomesItsPlaySource() throws Exception {
        // The share URL is built by OnlineConfigure for work 101. The last assertion shows the
        // resolver pulls the id out of it and requests that work.
        Result result = resolve(OnlineConfigure.getInstance().getShareDetuNetUrl(101));
        assertNull(result.error);
        assertEquals("West Lake at dawn", result.info.getTitle());
        assertEquals(PlayerData.DataSource.Net, result.info.getSource());
        // A source resolved from a share link carries can_share set to true in its bundle.
        assertTrue(result.info.getBundle().getBoolean("can_share"));
        assertEquals("101", stub.server().lastRequest("get_collection_by_id").param("id"));
    }

    @Test
    public void liveLinksBecomeLiveSources() throws Exception {
        PlaySourceInfo page = resolve("http://www.vendor.example/live/app/55").info;
        assertEquals(PlayerData.DataSource.Live, page.getSource());
        // A live page link is kept unchanged as the source's app_config.
        assertEquals("http://www.vendor.example/live/app/55", page.getApp_config());

        // a stream: its camera data is read first (none here), then the player xml is made for it
        PlaySourceInfo stream = resolve("rtmp://127.0.0.1/live/stream").info;
        // The stream source comes back with picMode 8 and generated XML that names the stream URL.
        assertEquals(8, stream.getPicMode());
        assertTrue(stream.getXmlContent().contains("rtmp://127.0.0.1/live/stream"));
    }

    @Test
    public void textThatIsNoLinkOrAnUnknownWorkIsAnError() throws Exception {
        // Text that is not a link gives the QR-code info string resource as the error.
        assertEquals(context.getString(R.string.infoOnlyDetuQRCode), resolve("hello").error);
        // For an unknown work id the server's message is passed through as the error.
        assertEquals("作品不存在", resolve(OnlineConfigure.getInstance().getShareDetuNetUrl(999)).error);
    }
}
