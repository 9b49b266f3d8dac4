/*
 * Starts the player with a local one-scene work given as inline XML and checks that the title menu
 * shows the work's title.
 */
package com.lanlevan.playerui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityPlayerTest {

    @Test
    public void opensTheWorkWithItsTitle() {
        PlaySourceInfo work = new PlaySourceInfo();
        work.setSource(PlayerData.DataSource.Local);
        work.setTitle("Lake");
        work.setPicmode(3);
        // The XML's init scene, pano1, is the scene the player opens; its image url points at a
        // file that does not exist.
        work.setXmlContent("<DetuVr><settings init='pano1'/><scenes><scene name='pano1' title='Lake'><image type='sphere' url='file:///none.jpg'/></scene></scenes></DetuVr>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlayer.class);
        intent.putExtra("playerData", work);
        ActivityController<ActivityPlayer> controller = Robolectric.buildActivity(ActivityPlayer.class, intent).setup();
        // Idling the main looper lets work posted during setup run before the title is read.
        ShadowLooper.idleMainLooper();
        ActivityPlayer activity = controller.get();
        assertEquals("Lake", activity.getTitleMenuItem().getLabelView().getText().toString());
    }
}
