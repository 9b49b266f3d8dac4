/*
 * Checks that the pano data manager saves a tour, reads it back by the row id that the insert
 * returns, and that saving the same object again updates that row in place. The list size after
 * the second save shows whether a duplicate row was added.
 */
package com.lanlevan.panoediter.data.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PanoDataManagerTest {

    @Test
    public void aSavedTourIsReadBackByItsRowAndAnUpdateKeepsTheRow() {
        // The manager is a singleton, so init must be given a context before any database call.
        PanoDataManager manager = PanoDataManager.get();
        manager.init(RuntimeEnvironment.getApplication());

        PanoJson tour = new PanoJson();
        tour.setScenesName("lobby");
        tour.setJsonStr("{\"scenes\":[]}");
        // A tour without a column id is inserted, and the new row id comes back.
        Long row = manager.insertOrUpdateToDatabase(tour);

        PanoJson read = manager.getPanoJsonByColumnId(row);
        assertEquals("lobby", read.getScenesName());
        assertEquals(row, read.getColumnId());

        read.setScenesName("hall");
        // The read-back object already carries its column id, so saving it again must return that
        // same row and not a new one.
        assertEquals(row, manager.insertOrUpdateToDatabase(read));
        assertEquals(1, manager.getDataPanoList().size());
        assertEquals("hall", manager.getDataPanoList().get(0).getScenesName());
    }
}
