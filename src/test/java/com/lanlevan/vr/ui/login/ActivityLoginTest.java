package com.lanlevan.vr.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.setting.SettingsServer;
import com.lanlevan.vr.ui.setting.SettingsTestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsTestApp.class)
public class ActivityLoginTest {

    @Rule
    public final SettingsServer server = new SettingsServer();

    private ActivityLogin logIn(String account, String password) {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        return activity;
    }

    @Test
    public void theRightPasswordLogsInAndReturnsOk() throws Exception {
        final ActivityLogin activity = logIn("lan@example.com", "pano-1001");
        SettingsServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Lan", NetIdentity.getUserInfo().getNickname());
        assertEquals("com.lanlevan.login.stateChange", shadowOf(activity.getApplication())
                .getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        ShadowToast.reset();
        final ActivityLogin activity = logIn("lan@example.com", "wrong");
        SettingsServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(NetIdentity.getUserInfo());
    }

    @Test
    public void forgotPasswordOpensForgetPWD() {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        activity.findViewById(R.id.tv_forget_password).performClick();
        assertEquals(ForgetPWD.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
