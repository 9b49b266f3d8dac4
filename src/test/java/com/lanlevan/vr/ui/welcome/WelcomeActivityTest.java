/*
 * Covers where the app goes at start-up and what the guide screen does. WelcomeActivity finishes
 * at once and starts either the guide or the main screen, depending on SettingState's first-launch
 * flag. The guide's go button opens the main screen, unless it was opened from the settings, in
 * which case it only finishes. A further test checks that the guide plays its first video once its
 * texture surface becomes available.
 */
package com.lanlevan.vr.ui.welcome;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;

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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApp.class)
public class WelcomeActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Builds the welcome screen, checks that it finished, and returns the intent it started, so
     * each test can assert where start-up went.
     */
    private Intent launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void theFirstLaunchOpensTheGuideWhoseButtonOpensTheMainScreen() {
        Intent guide = launch();
        assertEquals(ActivityLauncher.class.getName(), guide.getComponent().getClassName());
        // Going through the welcome screen once clears the first-launch flag, so the next start
        // goes straight to the main screen.
        assertFalse(SettingState.isFirstLaunch());

        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class, guide).setup().get();
        launcher.findViewById(R.id.go_btn).performClick();
        assertEquals(ActivityMain.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void theGuideStartsPlayingItsFirstVideoOnceTheVideoSurfaceIsReady() {
        // Each media source reports a duration of 1000 ms, so the guide video can be prepared
        // without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer created from here on is recorded, so the test can count them and check
        // their state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class, launch()).setup().get();

        TextureView video = (TextureView) launcher.findViewById(R.id.videoView1);
        // The test calls the surface listener directly with a 100x100 texture instead of waiting
        // for a real surface.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        // Exactly one player exists after the surface is ready, and it is playing.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void aLaterLaunchOpensTheMainScreen() {
        // Clearing the flag by hand takes the path a returning user would take.
        SettingState.setFirstLaunch(false);
        assertEquals(ActivityMain.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void theGuideOpenedFromTheSettingsOnlyGoesBack() {
        // The intent names no component and carries only the from-settings flag.
        Intent fromSettings = new Intent().putExtra(ActivityLauncher.KEY_IS_FROM_SETTINGS, true);
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class, fromSettings).setup().get();
        launcher.findViewById(R.id.go_btn).performClick();
        // From the settings, the go button starts nothing and only finishes the guide.
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }
}
