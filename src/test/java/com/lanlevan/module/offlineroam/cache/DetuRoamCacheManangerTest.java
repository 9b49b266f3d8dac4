/*
 * Tests the offline cache manager end to end. cache puts a one-scene work and its tour XML on the
 * server, initialises the manager in a temporary folder, starts caching and waits for the
 * listener's answer. The tests then check the database row, the saved image, the offline XML,
 * playback from that XML with the server stopped, and failure when the image is missing. The
 * manager is reached through getInstance after init, so every cache call initialises it again with
 * that test's folder.
 */
package com.lanlevan.module.offlineroam.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanlevan.module.offlineroam.db.DBFactory;
import com.lanlevan.module.offlineroam.db.Quality;
import com.lanlevan.module.offlineroam.db.State;
import com.lanlevan.module.offlineroam.db.gene.RoamCache;
import com.lanlevan.module.offlineroam.db.gene.RoamCacheDao;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.player.data.panoramas.Image;
import com.player.panoplayer.OptionValue;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.renderer.PanoPlayerSurfaceView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class DetuRoamCacheManangerTest {

    /**
     * The cache's files go into a folder from here, which is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Puts a one-scene work on the server and caches it; answers the id its listener got, success positive. */
    private long cache(long id, String imageUrl) throws Exception {
        JsonObject work = new JsonObject();
        work.addProperty("id", id);
        work.addProperty("title", "Lake tour");
        work.addProperty("picmode", 7);
        // app_config points at the tour XML stored just below under the same id.
        work.addProperty("app_config", "/media/" + id + "/tour.xml");
        stub.server().getStore().works.add(work);
        // The XML has one scene whose sphere image URL is imageUrl, and that is the file the cache
        // must download.
        stub.server().getStore().putFile("/media/" + id + "/tour.xml", ("<DetuVr><settings init=\"0\" initmode=\"default\" enablevr=\"false\" title=\"Lake tour\"/><scenes><scene name=\"0\" title=\"Lake\">"
                + "<image type=\"sphere\" url=\"" + imageUrl + "\"/></scene></scenes></DetuVr>").getBytes(StandardCharsets.UTF_8));

        DetuRoamCacheMananger.init(RuntimeEnvironment.getApplication(), folder.newFolder("roam").getAbsolutePath(), false);
        // A one-element array, so the anonymous listener can write the result back.
        final long[] reported = {0};
        DetuRoamCacheMananger manager = DetuRoamCacheMananger.getInstance();
        manager.registerRoamCacheListener(id, new RoamCacheListener() {
            @Override
            public void onSuccess(long identityId) {
                reported[0] = identityId;
            }

            @Override
            public void onFailure(long identityId) {
                reported[0] = -identityId;
            }

            @Override
            public void onCancel(long identifyId) {
            }

            @Override
            public void onProgress(long identifyId, int percent) {
            }
        });
        // Before startCache the work must not count as cached.
        assertFalse(manager.isOfflineFinished(id));
        manager.startCache(id, Quality.QUALITY_2K);

        // the cache polls its task list every 500 ms of the (Robolectric) clock
        for (int i = 0; i < 100 && reported[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return reported[0];
    }

    @Test
    public void cachesAWorksFilesAndReportsItFinishedOffline() throws Exception {
        String imageUrl = "http://www.company.example/media/201/pano.jpg";
        // Five arbitrary bytes are enough here, because only the bytes saved to disk are compared.
        byte[] pano = {1, 2, 3, 4, 5};
        stub.server().getStore().putFile("/media/201/pano.jpg", pano);

        assertEquals(201, cache(201, imageUrl));
        // The row is looked up by identity id. unique expects at most one row for it.
        RoamCache row = DBFactory.getFileCacheDao(RuntimeEnvironment.getApplication()).queryBuilder()
                .where(RoamCacheDao.Properties.IdentityId.eq(201)).unique();
        assertEquals(State.SUCCESSFUL.value(), (int) row.getState());
        // The work has one scene with one image, so the first task of the download context is that
        // image.
        DownloadTask task = row.getDownloadContext().getItems().get(0);
        assertEquals(imageUrl, task.getHttpPath());
        assertArrayEquals(pano, Files.readAllBytes(new File(task.getSaveAbsolutePath()).toPath()));
        DetuRoamCacheMananger manager = DetuRoamCacheMananger.getInstance();
        assertTrue(manager.isOfflineFinished(201));
        // The offline XML must name the saved local file, so playback does not need the server.
        assertTrue(manager.getOfflineXmlStr(201).contains(task.getSaveAbsolutePath()));
    }

    @Test
    public void theOfflineXmlPlaysFromTheCachedImageWithTheServerGone() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 64x32 JPEG is needed, because the player decodes it and reports its size.
        Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        stub.server().getStore().putFile("/media/203/pano.jpg", jpeg.toByteArray());
        assertEquals(203, cache(203, "http://www.company.example/media/203/pano.jpg"));
        // With the server stopped, the image can only come from the cached file.
        stub.server().stop();

        PanoPlayer.init(RuntimeEnvironment.getApplication());
        final PanoPlayer player = new PanoPlayerSurfaceView(RuntimeEnvironment.getApplication()).getRender();
        PanoPlayerUrl url = new PanoPlayerUrl();
        url.setXmlContent(DetuRoamCacheMananger.getInstance().getOfflineXmlStr(203));
        player.play(url, new ArrayList<OptionValue>());
        final Image image = player.getCurrentPanoramaData().image;
        // Each round draws a frame with onDrawFrame, and the image's width stays 0 until the
        // cached file has been loaded.
        StubServerRule.await(() -> {
            player.onDrawFrame(null);
            return image.width > 0;
        });
        assertEquals(64, image.width);
        assertEquals(32, image.height);
    }

    @Test
    public void aFileTheServerLacksFailsTheWork() throws Exception {
        // gone.jpg was never stored, so its download fails and the listener reports -202.
        assertEquals(-202, cache(202, "http://www.company.example/media/202/gone.jpg"));
        assertFalse(DetuRoamCacheMananger.getInstance().isOfflineFinished(202));
    }
}
