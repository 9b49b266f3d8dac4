/*
 * Runs NetBase.downloadFile in synchronous mode against the rule's server, writes the listener's
 * callbacks in order into one string, and then checks the saved file. A good download must give
 * start, success, finish and the served bytes on disk. A 404 must give start, failure with its
 * code, finish, and no file.
 */
package com.lanlevan.module.net.core;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The offline cache's download: on the calling thread (RunMode.SYN), reporting to a FileDownloadListener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class NetBaseDownloadTest {
    @Rule
    public StubServerRule stub = new StubServerRule();
    /**
     * Gives each test a fresh directory that is deleted afterwards, so saved files never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Appends one word per callback, so the order of the calls and the failure code can be
     * asserted as a single string.
     */
    private static class Recorder extends FileDownloadListener {
        final StringBuilder events = new StringBuilder();

        @Override
        protected void onStart(String url) {
            events.append("start ");
        }

        @Override
        protected void onFailure(String url, int resultCode, Throwable throwable) {
            // The result code goes into the string, so an HTTP error shows up as, for example,
            // "failure 404".
            events.append("failure ").append(resultCode).append(' ');
        }

        @Override
        protected void onSuccess(String url, File file) {
            events.append("success ");
        }

        @Override
        protected void onFinish(String url) {
            events.append("finish");
        }
    }

    @Test
    public void downloadsOnTheCallingThread() throws Exception {
        byte[] content = "<DetuVr/>".getBytes("UTF-8");
        stub.server().getStore().putFile("/media/106/tour.xml", content);
        File saved = new File(folder.getRoot(), "tour.xml");
        Recorder recorder = new Recorder();
        // The test expects a request to this host to reach the rule's server, which answers from
        // its store by path.
        String url = "http://www.company.example/media/106/tour.xml";

        // In SYN mode the call runs on this thread, so the result is already finished when it
        // returns, and no await is needed.
        assertTrue(NetBase.downloadFile(RunMode.SYN, url, saved.getAbsolutePath(), recorder).isFinished());
        assertEquals("start success finish", recorder.events.toString());
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void anHttpErrorIsAFailureNotAFile() throws Exception {
        File saved = new File(folder.getRoot(), "missing.jpg");
        Recorder recorder = new Recorder();

        // Nothing is stored under this path, so the server answers 404.
        NetBase.downloadFile(RunMode.SYN, "http://www.company.example/media/999/missing.jpg", saved.getAbsolutePath(), recorder);
        assertEquals("start failure 404 finish", recorder.events.toString());
        // The HTTP error must leave no file behind at the target path.
        assertFalse(saved.exists());
    }
}
