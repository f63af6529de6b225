/*
 * Checks PathHistoryData's derived values: seconds converted to hours, and metres converted to
 * whole kilometres or miles according to distance_in, together with the matching label.
 */
package com.obvalin.model;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PathHistoryDataTest {

    @Test
    public void hoursAndDistanceInKmOrMilesWithTheirLabel() {
        Context context = RuntimeEnvironment.getApplication();
        PathHistoryData data = new Gson().fromJson("{\"distance_in_metres\":\"2500\",\"time_in_sec\":7200,\"completed_tasks\":3,"
                + "\"path_history\":[{\"latitude\":1.5,\"longitude\":2.5}],\"distance_in\":\"km\"}", PathHistoryData.class);
        // 7200 seconds divided by 3600 gives 2.0 hours.
        assertEquals(2.0, data.getTimeInHour(), 0.001);
        // 2500 m gives 2, not 3, so the half kilometre is dropped rather than rounded up.
        assertEquals(2, data.getDistance());
        assertEquals("Km covered", data.getDistanceUnit(context));
        assertEquals(1, data.getPathHistory().size());

        data.setDistanceUnit("MILES");
        data.setDistanceInMetres("3300");
        // With MILES, 3300 m is about 2.05 miles and gives 2. The unit text is matched regardless
        // of case, since "MILES" and "km" are both accepted.
        assertEquals(2, data.getDistance());
        assertEquals("Miles covered", data.getDistanceUnit(context));
        // A null unit falls back to kilometres, so 3300 m gives 3.
        data.setDistanceUnit(null);
        assertEquals(3, data.getDistance());
    }
}
