/*
 * Tests how FleetInfo, built by Gson from server JSON whose flags arrive as strings or numbers,
 * turns those values into booleans, modes, display names and defaults. Each object is also sent
 * through a Parcel, or copied with replicate, to check that values and equality survive, including
 * how missing lists and the missing signup template come back.
 */
package com.obvalin.model;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FleetInfoTest {
    /**
     * In this profile most flags are "1" or 1 and create_task is "0". battery_usage "2" is
     * expected as location mode 2, and the string user_id "77" is expected as the number 77.
     */
    private static final String FLEET = "{\"fleet_id\":\"12\",\"email\":\"a@b.c\",\"phone\":\"555\",\"fleet_image\":\"i\","
            + "\"transport_type\":\"1\",\"transport_desc\":\"van\",\"license\":\"L\",\"color\":\"red\",\"name\":\"Ann\","
            + "\"battery_usage\":\"2\",\"has_routing\":\"1\",\"fleet_calendar__edit_status\":\"1\",\"create_task\":\"0\","
            + "\"enable_UDP\":\"1\",\"availability_days_limit\":14,\"rating_comments\":1,\"fugu_chat\":1,\"fugu_token\":\"t\","
            + "\"app_web_view\":1,\"app_web_view_token\":[{\"name\":\"Help\",\"url\":\"u\"}],\"show_tags\":1,\"barcode\":1,"
            + "\"teams\":[{\"team_id\":\"3\",\"team_name\":\"North\"}],\"taxi_rides\":[{\"job_id\":5,\"job_details_by_fleet\":[],\"acknowledged_images\":[],\"task_history\":[]}],"
            + "\"signup_template_data\":[{\"label\":\"Licence\"}],\"call_fugu_as\":\"Talk\",\"call_tasks_as\":\"Job\",\"user_id\":\"77\"}";
    private final Context context = RuntimeEnvironment.getApplication();

    private static FleetInfo fleet(String json) {
        return new Gson().fromJson(json, FleetInfo.class);
    }

    /**
     * writeToParcel leaves the position at the end of the data. Resetting it to 0 lets CREATOR
     * read the fields back from the start.
     */
    private static FleetInfo parcelled(FleetInfo fleetInfo) {
        Parcel parcel = Parcel.obtain();
        fleetInfo.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return FleetInfo.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void serverJsonGivesFlagsNamesAndTeamAndSurvivesAParcel() {
        FleetInfo fleetInfo = fleet(FLEET);
        assertEquals(2, fleetInfo.getLocationModeType());
        assertEquals(1, fleetInfo.getRoutingStatus());
        assertTrue(fleetInfo.isEditAvailability() && fleetInfo.isUdpEnable() && fleetInfo.isRatingAndCommentEnable());
        assertTrue(fleetInfo.isFuguChatEnable() && fleetInfo.isAppWebViewEnable() && fleetInfo.showTags() && fleetInfo.isScanTaskEnable());
        assertFalse(fleetInfo.isCreateTaskEnable() || fleetInfo.isViewSchedule() || fleetInfo.showTeam());
        assertEquals(14, fleetInfo.getAvailability_days_limit());
        assertEquals("Talk", fleetInfo.getFuguChatName(context));
        assertEquals("Job", fleetInfo.getTaskName(context));
        assertEquals(77, fleetInfo.getUser_id());
        assertTrue(fleetInfo.isTaxiTask());
        assertEquals("5", fleetInfo.getTaxiTask().getJob_id());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // No team has been chosen yet, so the name of the profile's single team is returned. A
        // plain Activity serves as the context.
        assertEquals("North", fleetInfo.getSelectedTeam(activity));

        FleetInfo copy = parcelled(fleetInfo);
        // Equal toString output is used as a field-by-field check of the parcel copy. replicate
        // must give an object equal to the original.
        assertEquals(fleetInfo.toString(), copy.toString());
        assertEquals(fleetInfo, fleetInfo.replicate());
        // Changing the copy's selected team is read back through the same activity, which shows
        // the setter's value takes precedence over the team list.
        copy.setSelectedTeam("South");
        assertEquals("South", copy.getSelectedTeam(activity));
    }

    @Test
    public void parcelTurnsMissingListsEmptyButKeepsAMissingTemplateNull() {
        // An empty profile after a parcel trip has empty team and web-view lists but a null signup
        // template. It has no taxi task, and the selected team falls back to "Select".
        FleetInfo copy = parcelled(fleet("{}"));
        assertTrue(copy.getTeams().isEmpty() && copy.getApp_web_view_token().isEmpty());
        assertFalse(copy.isTaxiTask());
        assertNull(copy.getSignup_template_data());
        assertEquals("Select", copy.getSelectedTeam(Robolectric.buildActivity(Activity.class).get()));
    }

    @Test
    public void profilesWithMissingFieldsAndListsCompareAndReplicate() {
        FleetInfo empty = fleet("{}");
        assertEquals(empty, empty.replicate());
        // equals must cope with null fields and lists on either side without throwing, and must
        // report the empty and full profiles as different in both directions.
        assertFalse(empty.equals(fleet(FLEET)) || fleet(FLEET).equals(empty));
    }

    @Test
    public void defaultsForUnsetValues() {
        // battery_usage -1 and an absent value both give mode 1, and a missing days limit gives 7.
        // fugu_chat 1 on its own, without the other chat fields of the full profile, still reads
        // as disabled. An empty call_fugu_as falls back to "Chat", and a missing admin message is
        // returned as "" rather than null.
        FleetInfo fleetInfo = fleet("{\"battery_usage\":\"-1\",\"fugu_chat\":1,\"call_fugu_as\":\"\"}");
        assertEquals(1, fleetInfo.getLocationModeType());
        assertEquals(1, fleet("{}").getLocationModeType());
        assertEquals(7, fleetInfo.getAvailability_days_limit());
        assertFalse(fleetInfo.isFuguChatEnable());
        assertFalse(fleetInfo.isAppWebViewEnable());
        assertEquals("Chat", fleetInfo.getFuguChatName(context));
        assertEquals("Task", fleetInfo.getTaskName(context));
        assertEquals("", fleetInfo.getAdmin_action_message());
    }
}
