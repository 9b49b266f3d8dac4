/*
 * Calls AdapterPanoItem directly, with no RecyclerView attached: scenes are added with
 * itemInserted, then the checked-state lookup and view binding are run on the adapter. The tests
 * check the index and checked flags the name lookup returns, and the title and fallback image set
 * by binding.
 */
package com.lanlevan.vr.ui.player.pano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.lanlevan.playerui.pano.ViewHolderPanoItem;
import com.lanlevan.playerui.pano.WorkSceneInfo;
import com.lanlevan.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdapterPanoItemTest {

    @Test
    public void sceneLookupByNameChecksTheSceneAndGivesItsIndex() {
        AdapterPanoItem adapter = new AdapterPanoItem();
        WorkSceneInfo hall = new WorkSceneInfo("hall", null, "Hall", false);
        WorkSceneInfo garden = new WorkSceneInfo("garden", null, "Garden", false);
        adapter.itemInserted(Arrays.asList(hall, garden));
        // Checking position 0 first makes hall the checked scene, so the lookup below must move
        // the check mark, not just add one.
        adapter.checkedByPositionAndUpdateView(0);

        // "GARDEN" finds "garden", so the name match ignores case. It returns index 1, checks
        // garden and unchecks hall. An unknown name gives -1.
        assertEquals(1, adapter.checkedByNameAndUpdateView("GARDEN"));
        assertTrue(garden.isChecked());
        assertFalse(hall.isChecked());
        assertEquals(-1, adapter.checkedByNameAndUpdateView("cellar"));
    }

    @Test
    public void sceneWithoutThumbnailShowsTheEmptyLogo() {
        AdapterPanoItem adapter = new AdapterPanoItem();
        // An empty thumbnail string is the case under test; binding must fall back to the
        // detu_logo_empty_2 mipmap.
        adapter.itemInserted(Arrays.asList(new WorkSceneInfo("hall", "", "Hall", false)));
        ViewHolderPanoItem holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

        adapter.onBindViewHolder(holder, 0);

        assertEquals("Hall", holder.tvTitle.getText().toString());
        assertNotNull(holder.ivThumb.getDrawable());
        assertEquals(R.mipmap.detu_logo_empty_2, shadowOf(holder.ivThumb.getDrawable()).getCreatedFromResId());
    }
}
