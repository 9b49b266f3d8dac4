package com.lanlevan.vr.ui.welcome;

import android.content.Intent;

import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.SettingState;
import com.lanlevan.vr.application.StartTestApp;
import com.lanlevan.vr.ui.ActivityMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApp.class)
public class WelcomeActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private Intent launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void theFirstLaunchOpensTheGuideWhoseButtonOpensTheMainScreen() {
        Intent guide = launch();
        assertEquals(ActivityLauncher.class.getName(), guide.getComponent().getClassName());
        assertFalse(SettingState.isFirstLaunch());

        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class, guide).setup().get();
        launcher.findViewById(R.id.go_btn).performClick();
        assertEquals(ActivityMain.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aLaterLaunchOpensTheMainScreen() {
        SettingState.setFirstLaunch(false);
        assertEquals(ActivityMain.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void theGuideOpenedFromTheSettingsOnlyGoesBack() {
        Intent fromSettings = new Intent().putExtra(ActivityLauncher.KEY_IS_FROM_SETTINGS, true);
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class, fromSettings).setup().get();
        launcher.findViewById(R.id.go_btn).performClick();
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }
}
