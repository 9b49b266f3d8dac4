/*
 * Robolectric tests of NetIdentity against the rule's local server. Logging in and saving the user
 * makes the identity logged in. Later list requests carry its usercode, and logout clears it. A
 * wrong password surfaces the server's message through onFailure, and a stopped server surfaces
 * the network-unavailable text. A HEAD request reaches the server, but its empty body ends in
 * onFailure.
 */
package com.lanlevan.module.net.user;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.core.NetParam;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class NetIdentityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void logsInKeepsTheUserAndSendsItsUsercode() throws Exception {
        MineDetailInfo user = (MineDetailInfo) login("pano-1001");
        NetIdentity.saveUserInfo(user); // as DetuLogin does on success

        assertTrue(NetIdentity.isLogin());
        // The usercode and user id come from the login response saved just above.
        assertEquals("5f2b7c9e41d04a8c", NetIdentity.getUserCode());
        assertEquals("1001", NetIdentity.getUserId());

        final AtomicReference<NetData<PlayerData>> works = new AtomicReference<>();
        // Requests the user's list from offset 0 with a page size of 20, using the saved user's
        // domain name.
        NetIdentity.requestUserDataList(NetIdentity.getUserInfo().getDomainname(), 0, 20, new JsonToDataListener<PlayerData>() {
            @Override
            public void onSuccess(int resultCode, String src, NetData<PlayerData> data) {
                works.set(data);
            }
        });
        StubServerRule.await(() -> works.get() != null);
        // lastRequest reads what the server received, proving the usercode travelled with the
        // request.
        StubServer.Request sent = stub.server().lastRequest("get_user_collection");
        assertEquals("5f2b7c9e41d04a8c", sent.param("usercode"));
        // The server's collection for this user holds three works.
        assertEquals(3, works.get().getData().size());

        NetIdentity.logout();
        assertFalse(NetIdentity.isLogin());
        assertNull(NetIdentity.getUserInfo());
    }

    @Test
    public void wrongPasswordReachesOnFailureWithTheServersMessage() throws Exception {
        Object result = login("wrong");
        // A failed login passes the server's error text through as the Throwable's message.
        assertEquals("用户名或密码错误", ((Throwable) result).getMessage());
        assertFalse(NetIdentity.isLogin());
    }

    @Test
    public void unreachableServerReachesOnFailureWithTheNetworkText() throws Exception {
        // With the server stopped the call cannot connect, so the failure carries the network text
        // instead of a server message.
        stub.server().stop();
        Object result = login("pano-1001");
        assertEquals("网络不可用，请检查网络", ((Throwable) result).getMessage());
    }

    @Test
    public void aHeadRequestIsSentAndItsEmptyBodyReachesOnFailure() throws Exception {
        final AtomicReference<Throwable> result = new AtomicReference<>();
        NetBase.head(new NetParam().action("get_user_collection"), new JsonToDataListener<PlayerData>() {
            @Override
            public void onSuccess(int resultCode, String src, NetData<PlayerData> data) {
            }

            @Override
            public void onFailure(int resultCode, Throwable throwable) {
                result.set(throwable);
            }
        });
        // The callback runs asynchronously, so the test waits for a failure to be recorded.
        StubServerRule.await(() -> result.get() != null);
        assertEquals("网络不可用，请检查网络", result.get().getMessage());
        // The request must still have arrived, so the failure comes from the empty HEAD body, not
        // from a lost connection.
        assertNotNull(stub.server().lastRequest("get_user_collection"));
    }

    /** Logs in lan@example.com; the result is the user or the failure's Throwable. */
    private Object login(String password) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        // The third argument is passed as null; the listener stores either outcome in one slot.
        NetIdentity.login("lan@example.com", password, null, new JsonToDataListener<MineDetailInfo>() {
            @Override
            public void onSuccess(int resultCode, String src, NetData<MineDetailInfo> data) {
                // The login response's data list holds the user as its first element.
                result.set(data.getData().get(0));
            }

            @Override
            public void onFailure(int resultCode, Throwable throwable) {
                result.set(throwable);
            }
        });
        StubServerRule.await(() -> result.get() != null);
        return result.get();
    }
}
