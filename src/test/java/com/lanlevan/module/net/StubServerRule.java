package com.lanlevan.module.net;

import android.os.Looper;
import android.view.View;

import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.core.okhttp.OkHttpUtils;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.stubserver.StubServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server on a free port and points the app at it with the lanlevan.server setting. */
public class StubServerRule extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port, and getUrl carries it.
        server = StubServer.start(0);
        // Set before each test body, so OkHttpUtils sends its requests to this server.
        System.setProperty(OkHttpUtils.PROPERTY_SERVER, server.getUrl());
    }

    @Override
    protected void after() {
        // Cleared first so nothing after this test is pointed at a stopped server.
        System.clearProperty(OkHttpUtils.PROPERTY_SERVER);
        server.stop();
    }

    public StubServer server() {
        return server;
    }

    /** Runs the main looper, where the network callbacks arrive, until done (at most 10 s). */
    public static void await(Callable<Boolean> done) throws Exception {
        // A wall-clock deadline of 10,000 ms. done is checked before the first idle.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the network threads time to post their replies between idles.
            Thread.sleep(5);
        }
    }

    /** Logs the seed user in through NetIdentity, as the login screen does. */
    public static void logIn() throws Exception {
        NetIdentity.login("lan@example.com", "pano-1001", null, new JsonToDataListener<MineDetailInfo>() {
            @Override
            public void onSuccess(int code, String message, NetData<MineDetailInfo> data) {
                // Saving the user in the callback is what makes isLogin true, which the wait below
                // watches.
                NetIdentity.saveUserInfo(data.getData().get(0));
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NetIdentity.isLogin();
            }
        });
    }

    /** ButterKnife's click guard is static and reopens on the main looper, which a test before may have left with it closed. */
    public static void click(View view) throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The guard is reopened before the click, so an earlier test cannot swallow it.
        enabled.setBoolean(null, true);
        view.performClick();
        // Idling runs the click's posted work and reopens the guard.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
