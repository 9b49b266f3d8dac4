/*
 * Robolectric tests, run with NetTestApp and a StubServerRule, for how FileDownloadSaveUtils turns
 * a PlaySourceInfo work into a download. They cover whether it may be downloaded, which save path
 * it gets, and how a finished task is found again. The first test downloads from the stub server
 * and waits for "state -3"; the second only computes a path.
 */
package com.lanlevan.downloadui.manager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanlevan.download.core.db.DownloadEvents;
import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.download.core.db.TasksManagerModel;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.libs.MD5Util;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.player.PlaySourceInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class FileDownloadSaveUtilsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void aDownloadedWorkIsFoundAgainAndNotDownloadedTwice() throws Exception {
        // The stub store serves 2048 zero bytes at this path, and setOriginal points the work at
        // that URL.
        stub.server().getStore().putFile("/media/101/pano.jpg", new byte[2048]);
        PlaySourceInfo work = new PlaySourceInfo();
        work.setPicmode(3);
        work.setTitle("West Lake");
        work.setOriginal(stub.server().getUrl() + "/media/101/pano.jpg");
        DownloadEvents events = new DownloadEvents();
        events.start(RuntimeEnvironment.getApplication());
        assertTrue(FileDownloadSaveUtils.canDownload(work));

        TasksManagerModel model = FileDownloadSaveUtils.createTasksManagerModel(work, false);
        // The expected name is the title with its space turned into an underscore, a dash, the MD5
        // of the original URL and ".jpg", all inside the roam cache dir.
        assertEquals(new File(FileUtil.getRoamCacheDir(), "West_Lake-" + MD5Util.getMD5(work.getOriginal()) + ".jpg").getPath(),
                model.getPath());
        TasksManager.getImpl().addTask(model);
        events.waitFor("state -3");

        // Once the task has finished, canDownload turns false. createTasksManagerModel with true
        // then returns the very same model object rather than a new one.
        assertFalse(FileDownloadSaveUtils.canDownload(work));
        assertSame(model, FileDownloadSaveUtils.createTasksManagerModel(work, true));
    }

    @Test
    public void aPictureKeepsTheExtensionOfItsOriginal() {
        PlaySourceInfo work = new PlaySourceInfo();
        work.setPicmode(-1);
        work.setTitle("Lake");
        work.setOriginal("http://media.example/works/lake.png");

        // With picmode -1 the saved name still ends in the original URL's extension, .png here.
        assertTrue(FileDownloadSaveUtils.genDownloadSavePath(work, true)
                .endsWith("/Lake-" + MD5Util.getMD5(work.getOriginal()) + ".png"));
    }
}
