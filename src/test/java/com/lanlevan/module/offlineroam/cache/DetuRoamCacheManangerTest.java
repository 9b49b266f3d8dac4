package com.lanlevan.module.offlineroam.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanlevan.module.offlineroam.db.DBFactory;
import com.lanlevan.module.offlineroam.db.Quality;
import com.lanlevan.module.offlineroam.db.State;
import com.lanlevan.module.offlineroam.db.gene.RoamCache;
import com.lanlevan.module.offlineroam.db.gene.RoamCacheDao;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class DetuRoamCacheManangerTest {

    private static final long WORK_ID = 201;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void cachesAWorksFilesAndReportsItFinishedOffline() throws Exception {
        JsonObject work = new JsonObject();
        work.addProperty("id", WORK_ID);
        work.addProperty("title", "Lake tour");
        work.addProperty("picmode", 7);
        work.addProperty("app_config", "/media/201/tour.xml");
        stub.server().getStore().works.add(work);
        String imageUrl = "http://www.company.example/media/201/pano.jpg";
        stub.server().getStore().putFile("/media/201/tour.xml", ("<DetuVr><settings init=\"0\" initmode=\"default\" enablevr=\"false\" title=\"Lake tour\"/><scenes><scene name=\"0\" title=\"Lake\">"
                + "<image type=\"sphere\" url=\"" + imageUrl + "\"/></scene></scenes></DetuVr>").getBytes(StandardCharsets.UTF_8));
        byte[] pano = {1, 2, 3, 4, 5};
        stub.server().getStore().putFile("/media/201/pano.jpg", pano);

        File dir = folder.newFolder("roam");
        DetuRoamCacheMananger.init(RuntimeEnvironment.getApplication(), dir.getAbsolutePath(), false);
        final long[] finished = {0};
        DetuRoamCacheMananger manager = DetuRoamCacheMananger.getInstance();
        manager.registerRoamCacheListener(WORK_ID, new RoamCacheListener() {
            @Override
            public void onSuccess(long identityId) {
                finished[0] = identityId;
            }

            @Override
            public void onFailure(long identityId) {
            }

            @Override
            public void onCancel(long identifyId) {
            }

            @Override
            public void onProgress(long identifyId, int percent) {
            }
        });
        assertFalse(manager.isOfflineFinished(WORK_ID));
        manager.startCache(WORK_ID, Quality.QUALITY_2K);

        // the cache polls its task list every 500 ms of the (Robolectric) clock
        for (int i = 0; i < 100 && finished[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        assertEquals(WORK_ID, finished[0]);
        RoamCache row = DBFactory.getFileCacheDao(RuntimeEnvironment.getApplication()).queryBuilder()
                .where(RoamCacheDao.Properties.IdentityId.eq(WORK_ID)).unique();
        assertEquals(State.SUCCESSFUL.value(), (int) row.getState());
        DownloadTask task = row.getDownloadContext().getItems().get(0);
        assertEquals(imageUrl, task.getHttpPath());
        assertArrayEquals(pano, Files.readAllBytes(new File(task.getSaveAbsolutePath()).toPath()));
        assertTrue(manager.isOfflineFinished(WORK_ID));
        assertTrue(manager.getOfflineXmlStr(WORK_ID).contains(task.getSaveAbsolutePath()));
    }
}
