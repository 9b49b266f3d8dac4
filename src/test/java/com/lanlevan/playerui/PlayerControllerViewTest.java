/*
 * Checks the player's quality popup in a landscape configuration for a network video with a Wi-Fi
 * connection. Choosing the third option closes the popup, and reopening the popup shows that
 * option checked, so the choice is kept across popups.
 */
package com.lanlevan.playerui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The land qualifier loads landscape resources, where the rl_Quality control is expected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PlayerControllerViewTest {

    @Test
    public void theQualityPopupChangesTheQuality() {
        PlaySourceInfo work = new PlaySourceInfo();
        work.setSource(PlayerData.DataSource.Net);
        work.setTitle("Concert");
        work.setPicmode(6);
        // A maximum of 4 with a default of 1 means the option on radioButton_2 is a change from
        // the default.
        work.setMax_quality(4);
        work.setDefault_quality(1);
        work.setXmlContent("<DetuVr><settings init='v1'/><scenes><scene name='v1' title='Concert'><image type='video' url='file:///none.mp4'/></scene></scenes></DetuVr>");
        // A connected Wi-Fi network is set up before the player starts, since the player reads the
        // network state as part of handling a network source.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlayer.class).putExtra("playerData", work);
        ActivityPlayer activity = Robolectric.buildActivity(ActivityPlayer.class, intent).setup().get();
        // Idling runs the setup work the player posts before the controls are used.
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.rl_Quality).performClick();
        // The popup is found through the application shadow, which tracks the latest PopupWindow
        // shown.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.radioButton_2).performClick();
        // Choosing an option dismisses the popup at once.
        assertFalse(popup.isShowing());

        // A second tap opens a new popup, so the checked state below must come from the kept
        // choice and not from the old view.
        activity.findViewById(R.id.rl_Quality).performClick();
        RadioButton chosen = (RadioButton) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.radioButton_2);
        assertTrue(chosen.isChecked());
    }
}
