/*
 * Checks the result the city chooser hands back to its caller. Each test builds the activity,
 * clicks an entry in either the full city list or the frequent-locations grid, and then reads the
 * result code and the "city" extra from the Robolectric shadow.
 */
package com.lanlevan.vr.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.vr.R;
import com.lanlevan.vr.data.location.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityLocationChooserTest {

    @Test
    public void aChosenCityReturnsProvinceAndCity() {
        // The chooser is started with no extras, so the list and grid come from the app's own data
        // and resources.
        ActivityLocationChooser activity = Robolectric.buildActivity(ActivityLocationChooser.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_city);
        // The loop has no break, so the last matching row wins; if no row matches, position stays
        // -1.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("杭州市".equals(((City) list.getAdapter().getItem(i)).name)) {
                position = i;
            }
        }

        // The click goes through the list's item-click listener, which is expected to set the
        // result and finish.
        shadowOf(list).performItemClick(position);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extra holds the province name and then the city name, separated by one space.
        assertEquals("浙江省 杭州市", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void aMunicipalityFromTheFrequentGridHasNoProvince() {
        ActivityLocationChooser activity = Robolectric.buildActivity(ActivityLocationChooser.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gv);
        // The expected text is read from the same string array that fills the grid, so this test
        // does not depend on that array's contents.
        String[] frequent = activity.getResources().getStringArray(R.array.frequent_locations);

        shadowOf(grid).performItemClick(0);
        // A grid entry comes back exactly as listed, with no province in front.
        assertEquals(frequent[0], shadowOf(activity).getResultIntent().getStringExtra("city"));
    }
}
