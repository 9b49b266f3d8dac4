/*
 * Runs TasksManager against real HTTP servers. A StubServer holds a fixed file for a whole
 * download and lacks a path for the error case, and a HalfwayServer covers pause and resume.
 * DownloadEvents records the listener callbacks, and each test waits on them before checking
 * files, states and byte counts through TasksManager.
 */
package com.lanlevan.download.core.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlevan.download.util.FileDownloadUtils;
import com.lanlevan.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class TasksManagerTest {

    private static StubServer server;
    /**
     * 300 KiB and 1 MiB, filled from seeded Random so the contents match on every run.
     */
    private static final byte[] PANO = new byte[300 * 1024];
    private static final byte[] VIDEO = new byte[1024 * 1024];

    private final DownloadEvents events = new DownloadEvents();

    @BeforeClass
    public static void startServer() throws Exception {
        new Random(1).nextBytes(PANO);
        new Random(2).nextBytes(VIDEO);
        // Port 0 picks a free port; all tests share this server, and it is stopped after the last
        // test.
        server = StubServer.start(0);
        server.getStore().putFile("/works/pano.jpg", PANO);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Runs before every test, so the manager is set up and the listener registered afresh each
        // time.
        events.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addedTaskDownloadsTheServedFile() throws Exception {
        TasksManagerModel model = events.add(server.getUrl() + "/works/pano.jpg", "pano.jpg");

        events.waitFor("state -3");

        assertTrue(events.log.contains("add"));
        assertTrue(events.log.contains("progress"));
        // The finished file must match the served bytes exactly, and the temporary file must be
        // gone.
        assertArrayEquals(PANO, Files.readAllBytes(new File(model.getPath()).toPath()));
        assertFalse(new File(FileDownloadUtils.getTempPath(model.getPath())).exists());
        // The download id is cast to int for the manager's lookups.
        int id = (int) model.getDownloadId();
        assertEquals(-3, TasksManager.getImpl().getByDownloadId(id).getState());
        assertEquals(-3, TasksManager.getImpl().getTasksManagerModelByDownloadId(id).getState());
        // The recorded total equals the served length, 307200 bytes.
        assertEquals(PANO.length, TasksManager.getImpl().getTotal(id));
    }

    @Test
    public void pausedTaskResumesFromItsBytesToTheWholeFile() throws Exception {
        HalfwayServer halfway = new HalfwayServer(VIDEO);
        TasksManagerModel model = events.add(halfway.getUrl(), "video.mp4");
        int id = (int) model.getDownloadId();
        // The server stalls after half the file, so pausing on the first progress lands in the
        // middle.
        events.waitFor("progress");
        TasksManager.getImpl().pauseTask(id);
        // Releasing the stalled handler lets that request end, and any later whole-file request is
        // no longer held back.
        halfway.release();

        events.waitFor("state -2");
        long soFar = TasksManager.getImpl().getSoFar(id);
        // Some bytes, but not all of them, arrived before the pause.
        assertTrue(soFar > 0 && soFar < VIDEO.length);
        // The partial bytes live only in the temporary file, whose length matches soFar, and the
        // final path does not exist yet.
        assertEquals(soFar, new File(FileDownloadUtils.getTempPath(model.getPath())).length());
        assertFalse(new File(model.getPath()).exists());

        // Restarting must resume with a Range request rather than fetch the whole file again.
        TasksManager.getImpl().startTask(id);
        events.waitFor("state -3");
        halfway.stop();
        // The resumed request starts exactly at soFar; for example, 524288 bytes so far gives
        // "bytes=524288-".
        assertEquals("bytes=" + soFar + "-", halfway.lastRange);
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(model.getPath()).toPath()));
    }

    @Test
    public void urlTheServerLacksEndsInError() throws Exception {
        TasksManagerModel model = events.add(server.getUrl() + "/works/missing.jpg", "missing.jpg");

        events.waitFor("error");

        // A path the stub server does not hold ends in state -1 and leaves no file.
        assertEquals(-1, TasksManager.getImpl().getByDownloadId((int) model.getDownloadId()).getState());
        assertFalse(new File(model.getPath()).exists());
    }
}
