/*
 * Sends a JobEarningsReport built from JSON through a Parcel. The test checks that the filled
 * formula_fields list comes back filled and the whole object serializes to the same JSON as the
 * original. It also checks that the absent customer_formula_fields list stays null rather than
 * becoming empty, and that the float rating survives.
 */
package com.obvalin.model;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JobEarningsReportTest {

    @Test
    public void parcelKeepsANullFormulaListNullAndAFilledOneFilled() {
        JobEarningsReport report = new Gson().fromJson("{\"formula_fields\":[{\"display_name\":\"Base\",\"value\":\"5\"}],"
                + "\"total_distance\":\"3 km\",\"total_fields\":\"5\",\"is_rating_comment_enabled\":1,\"rating\":4.5}", JobEarningsReport.class);
        Parcel parcel = Parcel.obtain();
        report.writeToParcel(parcel, 0);
        // The position must go back to 0 after writing, or CREATOR would start reading at the end
        // of the data.
        parcel.setDataPosition(0);
        JobEarningsReport copy = JobEarningsReport.CREATOR.createFromParcel(parcel);
        assertTrue(copy.hasFormulaFields());
        // Comparing the Gson JSON of both objects checks every serialized field in one assertion.
        assertEquals(new Gson().toJson(report), new Gson().toJson(copy));
        assertFalse(copy.hasCustomerFormulaFields());
        assertNull(copy.getCustomer_formula_fields());
        assertEquals(4.5f, copy.getRating(), 0);
    }
}
