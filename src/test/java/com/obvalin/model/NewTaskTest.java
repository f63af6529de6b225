/*
 * Tests NewTask's status workflow, driven by job_status and the accept and arrived optional fields
 * built by TaskTest.options. The tests also cover the notification status codes chosen by
 * accept_button and the sorting keys across job types. A Parcel round trip must keep the server
 * fields and m but drop the local timer state.
 */
package com.obvalin.model;

import android.content.Context;
import android.os.Parcel;

import com.google.gson.Gson;
import com.obvalin.R;
import com.obvalin.appdata.Constants.TaskStatus;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obvalin.appdata.Constants.TaskStatus.ACCEPTED;
import static com.obvalin.appdata.Constants.TaskStatus.ACKNOWLEDGED;
import static com.obvalin.appdata.Constants.TaskStatus.ARRIVED;
import static com.obvalin.appdata.Constants.TaskStatus.ASSIGNED;
import static com.obvalin.appdata.Constants.TaskStatus.CANCELED;
import static com.obvalin.appdata.Constants.TaskStatus.DECLINED;
import static com.obvalin.appdata.Constants.TaskStatus.FAILED;
import static com.obvalin.appdata.Constants.TaskStatus.NONE;
import static com.obvalin.appdata.Constants.TaskStatus.OK;
import static com.obvalin.appdata.Constants.TaskStatus.STARTED;
import static com.obvalin.appdata.Constants.TaskStatus.SUCCESSFUL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewTaskTest {

    private static NewTask task(String json) {
        return new Gson().fromJson(json, NewTask.class);
    }

    /**
     * Sets job_status as the decimal string of the status value. It then checks the status and
     * string resource for both the positive and the negative button.
     */
    private static void assertStep(NewTask task, TaskStatus status, TaskStatus next, int nextText, TaskStatus negative, int negativeText) {
        task.setJob_status("" + status.value);
        assertEquals(next, task.getNextPositiveStatus());
        assertEquals(nextText, task.getNextPositiveStatusText());
        assertEquals(negative, task.getNextNegativeStatus());
        assertEquals(negativeText, task.getNextNegativeStatusText());
    }

    @Test
    public void workflowFromAssignedToSuccessful() {
        // options("1", "1") turns on both the accept step and the arrived step, so the workflow
        // passes through ACCEPTED and ARRIVED.
        NewTask task = task("{\"job_status\":0,\"job_type\":1," + TaskTest.options("1", "1") + "}");
        assertStep(task, ASSIGNED, ACCEPTED, R.string.accept, DECLINED, R.string.decline);
        assertStep(task, ACCEPTED, STARTED, R.string.start, CANCELED, R.string.cancel);
        assertEquals(R.string.accepted, task.getTaskStatusDescription());
        assertStep(task, STARTED, ARRIVED, R.string.arrived, CANCELED, R.string.cancel);
        assertStep(task, ARRIVED, SUCCESSFUL, R.string.complete, FAILED, R.string.failed);
        assertTrue(task.isEditable());
        // A successful task has no next step on either button: both return NONE with blank text.
        assertStep(task, SUCCESSFUL, NONE, R.string.blank, NONE, R.string.blank);
        assertTrue(task.isCompleted());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getColor(R.color.type_delivery), task.getTaskTypeColor(context).getColor().getDefaultColor());

        // With no optional fields, status 1 is described as acknowledged. With accept off and
        // arrived on, status 2 gets the ride-arrived label.
        NewTask acknowledge = task("{\"job_status\":1}");
        assertEquals(R.string.acknowledged, acknowledge.getTaskStatusDescription());
        assertEquals(R.string.arrived_ride, task("{\"job_status\":2," + TaskTest.options("0", "1") + "}").getNextPositiveStatusTaxiText());
    }

    @Test
    public void notificationCodesFollowTheAcceptButton() {
        // Each row holds an accept_button value and the expected positive and negative codes. 0
        // gives acknowledged and none, 1 gives accepted and declined, and 2 gives ok and canceled.
        int[][] codes = {{0, ACKNOWLEDGED.value, NONE.value}, {1, ACCEPTED.value, DECLINED.value}, {2, OK.value, CANCELED.value}};
        for (int[] code : codes) {
            NewTask task = task("{\"accept_button\":" + code[0] + "}");
            assertEquals(code[1], task.getNextPositiveStatusNotification());
            assertEquals(code[2], task.getNextNegativeStatusNotification());
        }
    }

    @Test
    public void sortingKeysFollowTheDateAndTimeOfEveryType() {
        // The three keys are built in time order across job types 0, 1 and 3. Sorting them as
        // plain strings must leave that order unchanged, so the keys sort as times do.
        String[] keys = {task("{\"job_type\":0,\"job_pickup_datetime\":\"2024-03-05 09:05:00\"}").getTimeOfTaskForSorting(),
                task("{\"job_type\":1,\"job_delivery_datetime\":\"2024-03-05 13:00:00\"}").getTimeOfTaskForSorting(),
                task("{\"job_type\":3,\"job_pickup_datetime\":\"2024-04-01 08:00:00\"}").getTimeOfTaskForSorting()};
        String[] sorted = keys.clone();
        Arrays.sort(sorted);
        assertArrayEquals(keys, sorted);
    }

    @Test
    public void parcelRoundTripKeepsTimerFieldsAndMButNotTheLocalState() {
        NewTask task = task("{\"job_id\":7,\"m\":\"hello\",\"time_left_in_seconds\":90,\"just_now\":1,\"accept_button\":2,"
                + "\"job_pickup_datetime\":\"2024-03-05 09:05:00\",\"job_type\":2,\"job_details_by_fleet\":[],"
                + "\"acknowledged_images\":[],\"task_history\":[{\"description\":\"created\"}],\"fields\":{\"is_rating_comment_enabled\":1}}");
        // The expired flag and the parent timer are local state that the parcel does not carry.
        // The copy comes back with false and 0, and both are set again before the remaining fields
        // are compared.
        task.setTimerExpired(true);
        task.setParentJobTimer(5);
        Parcel parcel = Parcel.obtain();
        task.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        NewTask copy = NewTask.CREATOR.createFromParcel(parcel);
        assertFalse(copy.isTimerExpired());
        assertEquals(0, copy.getParentJobTimer());
        copy.setTimerExpired(true);
        copy.setParentJobTimer(5);
        assertEquals(task.toString(), copy.toString());
        assertEquals(task, copy);
        // With a null context, the time is returned in the long day, month and time form.
        assertEquals("05 March, 09:05 AM", copy.getTimeOfTask(null));

        copy.setM(null);
        // The getter turns a null m into "", while equals still sees the stored null as different
        // from "hello".
        assertEquals("", copy.getM());
        assertFalse(task.equals(copy));
    }
}
