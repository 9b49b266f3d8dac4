/*
 * Tests password recovery against the stub server. In the main test, a code is requested for the
 * stub user's phone and read back from the store. The re-send countdown is checked after one
 * simulated second. The code and a new password are submitted, which should finish the screen with
 * the success toast, and logging in with the new password through NetIdentity must return the stub
 * user. The other test submits a wrong code and expects the server's message, an unfinished
 * screen, an unchanged stored password and no logged-in user.
 */
package com.lanlevan.vr.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ForgetPWDTest {

    /**
     * The stub store holds a user with this mobile number whose password is pano-1001, as the
     * second test asserts.
     */
    private static final String PHONE = "13800000001";

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void sendsTheCodeResetsThePasswordAndTheNewOneLogsIn() throws Exception {
        final ForgetPWD activity = Robolectric.buildActivity(ForgetPWD.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_num)).setText(PHONE);
        final TextView sendCode = (TextView) activity.findViewById(R.id.send_code);

        // Sending is asynchronous, and the button is disabled once the code request has gone
        // through, so the test waits for that.
        sendCode.performClick();
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sendCode.isEnabled();
            }
        });
        // The stub server keeps each code it sends, keyed by phone number, which lets the test
        // read the real code.
        String code = server.server().getStore().smsCodes.get(PHONE);
        assertNotNull(code);
        // Advancing the main looper clock by one second moves the countdown, so the label reads
        // the re-send text with 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.pageReSendAfter, "59"), sendCode.getText().toString());

        ((EditText) activity.findViewById(R.id.v_code)).setText(code);
        ((EditText) activity.findViewById(R.id.new_pwd)).setText("new-secret");
        // Submits the code and the new password; success finishes the activity.
        activity.findViewById(R.id.next).performClick();
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(activity.getString(R.string.infoEditPasswordSuccess), ShadowToast.getTextOfLatestToast());

        final MineDetailInfo[] user = new MineDetailInfo[1];
        // Logs in directly with the new password, without the login screen. The listener stores
        // the first user returned.
        NetIdentity.login(PHONE, "new-secret", null, new JsonToDataListener<MineDetailInfo>() {
            @Override
            public void onSuccess(int code, String message, NetData<MineDetailInfo> data) {
                user[0] = data.getData().get(0);
            }
        });
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user[0] != null;
            }
        });
        assertEquals("Lan", user[0].getNickname());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndKeepsThePassword() throws Exception {
        final ForgetPWD activity = Robolectric.buildActivity(ForgetPWD.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_num)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.v_code)).setText("000000");
        ((EditText) activity.findViewById(R.id.new_pwd)).setText("new-secret");
        // Toasts are cleared after setup so only the one from the reset request is seen.
        ShadowToast.reset();

        activity.findViewById(R.id.next).performClick();
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The stored password is still the original one, so the failed reset changed nothing.
        assertTrue(server.server().getStore().findUser("mobile", PHONE).get("password").getAsString().equals("pano-1001"));
        assertNull(NetIdentity.getUserInfo());
    }
}
