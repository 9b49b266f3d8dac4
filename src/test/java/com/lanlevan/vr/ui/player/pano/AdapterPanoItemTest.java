package com.lanlevan.vr.ui.player.pano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlevan.playerui.pano.WorkSceneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdapterPanoItemTest {

    @Test
    public void sceneLookupByNameChecksTheSceneAndGivesItsIndex() {
        AdapterPanoItem adapter = new AdapterPanoItem();
        WorkSceneInfo hall = new WorkSceneInfo("hall", null, "Hall", false);
        WorkSceneInfo garden = new WorkSceneInfo("garden", null, "Garden", false);
        adapter.itemInserted(Arrays.asList(hall, garden));
        adapter.checkedByPositionAndUpdateView(0);

        assertEquals(1, adapter.checkedByNameAndUpdateView("GARDEN"));
        assertTrue(garden.isChecked());
        assertFalse(hall.isChecked());
        assertEquals(-1, adapter.checkedByNameAndUpdateView("cellar"));
    }
}
