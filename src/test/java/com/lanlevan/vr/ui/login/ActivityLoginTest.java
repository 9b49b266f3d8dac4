/*
 * Tests the login screen against the stub server. The first test starts from the main activity
 * while logged out and captures the login intent it starts for a result. It logs in with the stub
 * user's credentials, then hands the result back so the mine area shows the nickname. Other tests
 * check that a wrong password leaves the user logged out with the server's message shown as a
 * toast, and that the forgot-password link opens ForgetPWD.
 */
package com.lanlevan.vr.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.StartTestApp;
import com.lanlevan.vr.ui.ActivityMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityLoginTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Builds the login activity from the given intent, which may be null, fills in the account and
     * password, and taps login. The network reply is awaited by the caller.
     */
    private ActivityLogin logIn(Intent intent, String account, String password) {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        return activity;
    }

    @Test
    @Config(application = StartTestApp.class)
    public void theRightPasswordLogsInAndReturnsOkAndTheMineTabShowsTheNickname() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // While logged out, the user area shows the login label in place of a nickname.
        StubServerRule.click(main.findViewById(R.id.main_user_info));
        TextView name = (TextView) main.findViewById(R.id.tv_name);
        assertEquals(main.getString(R.string.login), name.getText().toString());
        StubServerRule.click(main.findViewById(R.id.civ));
        // The intent is kept so the same request can be answered with the login result further
        // down.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;

        // These credentials match the first stub user.
        final ActivityLogin activity = logIn(login, "lan@example.com", "pano-1001");
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A successful login finishes the activity on a background reply, so the test
                // polls for it.
                return activity.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The first broadcast sent by the application is the login state change.
        assertEquals("com.lanlevan.login.stateChange", shadowOf(activity.getApplication())
                .getBroadcastIntents().get(0).getAction());
        // Robolectric does not pass results between activities by itself, so the login result is
        // delivered to the main activity by hand.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("Lan", name.getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        // Clearing earlier toasts makes the await below react only to this login's toast.
        ShadowToast.reset();
        final ActivityLogin activity = logIn(null, "lan@example.com", "wrong");
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });

        // The toast shows the server's own error text unchanged.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A failed login must not save any user info.
        assertNull(NetIdentity.getUserInfo());
    }

    @Test
    public void forgotPasswordOpensForgetPWD() {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        activity.findViewById(R.id.tv_forget_password).performClick();
        assertEquals(ForgetPWD.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
