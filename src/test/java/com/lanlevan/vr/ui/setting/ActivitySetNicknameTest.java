/*
 * Drives the nickname editor against a stub server. The first test starts the editor from the
 * profile screen, saves a new name, and then checks the server store, the local identity and the
 * profile screen. The second test checks that a name that is too short is refused before anything
 * is sent.
 */
package com.lanlevan.vr.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;

import org.junit.Before;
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
public class ActivitySetNicknameTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * The rule's login runs before every test, so the editor always opens for the stub user whose
     * id is 1001.
     */
    @Before
    public void logIn() throws Exception {
        StubServerRule.logIn();
    }

    @Test
    public void theNewNicknameIsKeptByTheServerAndShown() throws Exception {
        ActivityUserSetting profile = Robolectric.buildActivity(ActivityUserSetting.class).setup().get();
        profile.findViewById(R.id.nickname_view).performClick();
        // Reusing the intent that the profile screen started keeps any extras it passes, including
        // the current nickname.
        Intent started = shadowOf(profile).getNextStartedActivityForResult().intent;
        final ActivitySetNickname activity = Robolectric.buildActivity(ActivitySetNickname.class, started).setup().get();
        EditText nickname = (EditText) activity.findViewById(R.id.nick_name);
        // The field opens filled with the logged-in user's current nickname.
        assertEquals("Lan", nickname.getText().toString());

        nickname.setText("Lanlan");
        activity.getRightMemuItem().performClick();
        // Saving goes through the stub server, so the test polls until the activity finishes
        // instead of asserting right after the click.
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server's stored user record shows that the request reached the server, not just the
        // local state.
        assertEquals("Lanlan", server.server().getStore().findUser("userid", "1001").get("nickname").getAsString());
        assertEquals("Lanlan", NetIdentity.getUserInfo().getNickname());
        // Handing the editor's result back to the profile screen is what makes it refresh the
        // nickname it shows.
        shadowOf(profile).receiveResult(started, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("Lanlan", ((TextView) profile.findViewById(R.id.nick_name)).getText().toString());
    }

    @Test
    public void aOneCharacterNicknameIsRefused() {
        ActivitySetNickname activity = Robolectric.buildActivity(ActivitySetNickname.class).setup().get();
        ((EditText) activity.findViewById(R.id.nick_name)).setText("L");

        // The right menu item is the save action; a one-character name must stop there.
        activity.getRightMemuItem().performClick();

        // The activity stays open and shows a toast with the minimum-length message.
        assertFalse(activity.isFinishing());
        assertEquals("昵称不能少于2个字符", ShadowToast.getTextOfLatestToast());
    }
}
