/*
 * Robolectric tests for logging in with DTShareAPI.loginDeTu against the stub server. The callback
 * appends each outcome to results: the user info on success, the server's message on failure, or a
 * marker string. The tests poll that list with StubServerRule.await. loginStateBroadcasts then
 * counts the login-state broadcasts, so each test can check whether a state change was announced.
 */
package com.lanlevan.dtshare.core.detu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanlevan.dtshare.core.DTLoginCallback;
import com.lanlevan.dtshare.ui.DTShareAPI;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class DetuLoginTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> results = new ArrayList<>();

    private final DTLoginCallback callback = new DTLoginCallback() {
        @Override
        public void loginSuccess(MineDetailInfo userInfo) {
            results.add(userInfo);
        }

        @Override
        public void loginCancel() {
            results.add("cancel");
        }

        // Loading progress is not recorded, so results holds only final outcomes.
        @Override
        public void loginOnLoadingUserInfo() {
        }

        @Override
        public void loginFailed(Error error, String msg) {
            results.add(msg);
        }

        @Override
        public void unInstallApp(int loginType) {
            results.add("uninstall");
        }
    };

    /**
     * Counts sent broadcasts whose action is the login state change and ignores all others, so an
     * empty broadcast history gives 0.
     */
    private int loginStateBroadcasts() {
        int count = 0;
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if ("com.lanlevan.login.stateChange".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void loginKeepsTheUserAndBroadcastsTheLoginState() throws Exception {
        DTShareAPI.get(activity).loginDeTu("lan@example.com", "pano-1001", callback);
        StubServerRule.await(() -> !results.isEmpty());

        assertTrue(results.get(0) instanceof MineDetailInfo);
        // A successful login is stored in NetIdentity with its user code, and exactly one state
        // broadcast goes out.
        assertTrue(NetIdentity.isLogin());
        assertEquals("5f2b7c9e41d04a8c", NetIdentity.getUserCode());
        assertEquals(1, loginStateBroadcasts());
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessageAndNoBroadcast() throws Exception {
        DTShareAPI.get(activity).loginDeTu("lan@example.com", "wrong", callback);
        StubServerRule.await(() -> !results.isEmpty());

        // The failure callback receives the server's message as is, and no state broadcast is
        // sent.
        assertEquals("用户名或密码错误", results.get(0));
        assertEquals(0, loginStateBroadcasts());
    }
}
