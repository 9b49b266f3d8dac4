package com.lanlevan.module.net;

import android.os.Looper;

import com.lanlevan.module.net.core.okhttp.OkHttpUtils;
import com.lanlevan.stubserver.StubServer;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server on a free port and points the app at it with the lanlevan.server setting. */
public class StubServerRule extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        System.setProperty(OkHttpUtils.PROPERTY_SERVER, server.getUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(OkHttpUtils.PROPERTY_SERVER);
        server.stop();
    }

    public StubServer server() {
        return server;
    }

    /** Runs the main looper, where the network callbacks arrive, until done (at most 10 s). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
