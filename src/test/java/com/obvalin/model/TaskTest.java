/*
 * Tests Task's status workflow driven by job_status and the accept and arrived optional fields,
 * and the taxi flow chosen by vertical "1". The tests also cover display values that depend on job
 * type, a Parcel round trip and absorb, and flags that also need the fleet held by the AppManager
 * singleton. That singleton outlives a test, so signOut clears the fleet after each one, and a
 * fleet set in one test never enables features in another.
 */
package com.obvalin.model;

import android.content.Context;
import android.os.Parcel;

import com.google.gson.Gson;
import com.obvalin.R;
import com.obvalin.activities.RelatedTaskActivity;
import com.obvalin.appdata.AppManager;
import com.obvalin.appdata.Constants.TaskStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obvalin.appdata.Constants.TaskStatus.ACCEPTED;
import static com.obvalin.appdata.Constants.TaskStatus.ARRIVED;
import static com.obvalin.appdata.Constants.TaskStatus.ASSIGNED;
import static com.obvalin.appdata.Constants.TaskStatus.CANCELED;
import static com.obvalin.appdata.Constants.TaskStatus.DECLINED;
import static com.obvalin.appdata.Constants.TaskStatus.FAILED;
import static com.obvalin.appdata.Constants.TaskStatus.NONE;
import static com.obvalin.appdata.Constants.TaskStatus.STARTED;
import static com.obvalin.appdata.Constants.TaskStatus.SUCCESSFUL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the "fields" JSON fragment with app_optional_fields labelled accept and arrived. It
     * is package-private so NewTaskTest can reuse it. Accept values used here are "1" for a normal
     * accept, "0" for acknowledge only and "2" for cancel only, and arrived "1" adds the arrived
     * step.
     */
    static String options(String accept, String arrived) {
        return "\"fields\":{\"app_optional_fields\":[{\"label\":\"accept\",\"value\":\"" + accept + "\"},"
                + "{\"label\":\"arrived\",\"value\":\"" + arrived + "\"}]}";
    }

    private static Task task(String json) {
        return new Gson().fromJson(json, Task.class);
    }

    @After
    public void signOut() {
        AppManager.getInstance().setFleetInfo(null);
    }

    /**
     * Besides both buttons, this also checks that getTaskStatus maps the numeric string back to
     * the same enum value.
     */
    private static void assertStep(Task task, TaskStatus status, TaskStatus next, int nextText, TaskStatus negative, int negativeText) {
        task.setJob_status("" + status.value);
        assertEquals(status, task.getTaskStatus());
        assertEquals(next, task.getNextPositiveStatus());
        assertEquals(nextText, task.getNextPositiveStatusText());
        assertEquals(negative, task.getNextNegativeStatus());
        assertEquals(negativeText, task.getNextNegativeStatusText());
    }

    @Test
    public void workflowFromAssignedToSuccessful() {
        Task task = task("{\"job_status\":0,\"job_type\":1," + options("1", "1") + "}");
        assertStep(task, ASSIGNED, ACCEPTED, R.string.accept, DECLINED, R.string.decline);
        assertStep(task, ACCEPTED, STARTED, R.string.start, CANCELED, R.string.cancel);
        assertEquals(R.string.accepted, task.getTaskStatusDescription());
        assertStep(task, STARTED, ARRIVED, R.string.arrived, CANCELED, R.string.cancel);
        // A started task is not editable, while an arrived one is, and it still counts as in
        // progress.
        assertFalse(task.isEditable());
        assertStep(task, ARRIVED, SUCCESSFUL, R.string.complete, FAILED, R.string.failed);
        assertTrue(task.isEditable());
        assertTrue(task.isInProgress());
        assertStep(task, SUCCESSFUL, NONE, R.string.blank, NONE, R.string.blank);
        assertTrue(task.isCompleted());
        assertEquals(R.drawable.marker_successful, task.getMarkerIcon());
    }

    @Test
    public void acceptOptionZeroAcknowledgesAndTwoOnlyCancels() {
        // With accept "0" the positive button acknowledges and there is no negative button. After
        // ACCEPTED the status reads as acknowledged. With arrived "0", STARTED leads straight to
        // SUCCESSFUL or FAILED and skips ARRIVED.
        Task acknowledge = task("{\"job_status\":0," + options("0", "0") + "}");
        assertEquals(R.string.acknowledge, acknowledge.getNextPositiveStatusText());
        assertFalse(acknowledge.isNegativeButtonEnable());
        acknowledge.setJob_status("" + ACCEPTED.value);
        assertEquals(R.string.acknowledged, acknowledge.getTaskStatusDescription());
        acknowledge.setJob_status("" + STARTED.value);
        assertEquals(SUCCESSFUL, acknowledge.getNextPositiveStatus());
        assertEquals(FAILED, acknowledge.getNextNegativeStatus());
        assertTrue(acknowledge.isEditable());

        // With accept "2", an assigned task skips ACCEPTED and goes to STARTED, with cancel as the
        // enabled negative choice.
        Task cancelOnly = task("{\"job_status\":0," + options("2", "0") + "}");
        assertEquals(STARTED, cancelOnly.getNextPositiveStatus());
        assertEquals(CANCELED, cancelOnly.getNextNegativeStatus());
        assertTrue(cancelOnly.isNegativeButtonEnable());

        // A task without optional fields follows the accept-and-decline path.
        assertEquals(ACCEPTED, task("{\"job_status\":0}").getNextPositiveStatus());
        assertEquals(DECLINED, task("{\"job_status\":0}").getNextNegativeStatus());
    }

    @Test
    public void taxiArrivesBeforeItStartsAndAlwaysFailsOnceStarted() {
        // vertical "1" makes the type text "Taxi", and the taxi order puts ARRIVED before STARTED.
        // The loop runs five times over six statuses, pairing each with the next status and its
        // label, so order[i + 1] stays in range.
        Task task = task("{\"job_status\":0,\"job_type\":1,\"vertical\":\"1\"," + options("1", "1") + "}");
        assertEquals("Taxi", task.getTaskTypeText(context));
        TaskStatus[] order = {ASSIGNED, ACCEPTED, ARRIVED, STARTED, SUCCESSFUL, NONE};
        int[] labels = {R.string.accept_ride, R.string.arrived_ride, R.string.start_ride, R.string.end_ride, R.string.blank};
        for (int i = 0; i < 5; i++) {
            task.setJob_status("" + order[i].value);
            assertEquals(order[i + 1], task.getNextPositiveTaxiStatus());
            assertEquals(labels[i], task.getNextPositiveStatusTaxiText());
        }
        // Once a ride has started, the negative choice is always FAILED with the fail-ride label.
        task.setJob_status("" + STARTED.value);
        assertEquals(FAILED, task.getNextNegativeStatus());
        assertEquals(R.string.fail_ride, task.getNextNegativeStatusTaxiText());
    }

    @Test
    public void displayValuesFollowTheTaskType() {
        Task delivery = task("{\"job_type\":1,\"job_delivery_datetime\":\"2024-03-05 14:30:00\",\"job_address\":\"Main St\","
                + "\"customer_username\":\"Ann\",\"customer_phone\":\"555\",\"job_latitude\":\"0\",\"job_longitude\":\"0\"}");
        // job_type 1 uses the delivery datetime. The application context gives only the time,
        // while a RelatedTaskActivity context adds the day and month.
        assertEquals("02:30 PM", delivery.getTimeOfTask(context));
        assertEquals("05 March, 02:30 PM", delivery.getTimeOfTask(Robolectric.buildActivity(RelatedTaskActivity.class).get()));
        assertEquals("2024-03-05", delivery.getDateAsString());
        // The delivery is later on the same day than the type 3 task's pickup time, so its sorting
        // key compares greater.
        assertTrue(delivery.getTimeOfTaskForSorting().compareTo(task("{\"job_type\":3,\"job_pickup_datetime\":\"2024-03-05 09:05:00\"}").getTimeOfTaskForSorting()) > 0);
        assertEquals("Main St", delivery.getJobAddress());
        assertEquals("Ann", delivery.getCustomerName());
        // Coordinates of "0" and "0" give a null LatLng, so the task is treated as having no
        // location.
        assertNull(delivery.getLatLng());
        assertEquals("Delivery", delivery.getTaskTypeText(context));
        assertEquals(context.getColor(R.color.type_delivery), delivery.getTaskTypeColor(context).getColor().getDefaultColor());

        // For a pickup (type 0), the empty pickup phone falls back to the customer phone. The
        // pickup coordinates are used instead of job_latitude, and the missing pickup datetime
        // shows as "N/A".
        Task pickup = task("{\"job_type\":0,\"job_pickup_phone\":\"\",\"customer_phone\":\"555\",\"job_pickup_latitude\":\"1.5\","
                + "\"job_pickup_longitude\":\"2.5\",\"job_latitude\":\"9\"}");
        assertEquals("N/A", pickup.getTimeOfTask(context));
        assertEquals("555", pickup.getPhoneNumber());
        assertEquals(1.5, pickup.getLatLng().latitude, 0);
        assertEquals(2.5, pickup.getLatLng().longitude, 0);
    }

    @Test
    public void parcelRoundTripKeepsTheWholeTask() {
        Task task = task("{\"job_id\":7,\"job_status\":2,\"job_type\":0,\"customer_rating\":4.5,\"order_id\":\"A1\",\"created_by\":3,"
                + "\"related_job_indexes\":[1,2],\"job_details_by_fleet\":[{\"fleet_id\":\"9\",\"fleet_name\":\"Bo\"}],"
                + "\"acknowledged_images\":[{\"image_url\":\"u\"}],\"task_history\":[{\"description\":\"created\"}],"
                + "\"fields\":{\"ref_images\":[\"r\"],\"custom_field\":[{\"label\":\"c\",\"data\":\"d\"}],"
                + "\"is_rating_comment_enabled\":1,\"extras\":{\"invoice\":\"<p/>\"},"
                + "\"app_optional_fields\":[{\"label\":\"notes\",\"value\":\"1\",\"required\":\"1\"}]}}");
        Parcel parcel = Parcel.obtain();
        task.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Task copy = Task.CREATOR.createFromParcel(parcel);
        assertEquals(task.toString(), copy.toString());
        assertEquals(task, copy);
        // The optional field labelled notes, with required "1", makes notes present and mandatory.
        // ref_images and custom_field supply the reference-image and custom-field checks.
        assertTrue(copy.hasNotes() && copy.isAppOptionalFieldMandatory("notes") && copy.hasReferenceImages() && copy.hasCustomFields());

        Task absorbed = new Task();
        // absorb copies the other task's fields into a blank Task, so its toString matches the
        // original.
        absorbed.absorb(copy);
        assertEquals(task.toString(), absorbed.toString());
    }

    @Test
    public void ratingAndInvoiceNeedTheFleetToo() {
        // The task's own flags are not enough. With no fleet set, rating and invoice are both off.
        // With a fleet that has rating_comments 1 and has_invoicing_module "1", both are on. A
        // task without an invoice extra still reports no invoice.
        Task task = task("{\"fields\":{\"is_rating_comment_enabled\":1,\"extras\":{\"invoice\":\"<p/>\"}}}");
        assertFalse(task.isRatingAndCommentEnable());
        assertFalse(task.hasInvoice(context));

        AppManager.getInstance().setFleetInfo(new Gson().fromJson("{\"rating_comments\":1,\"has_invoicing_module\":\"1\"}", FleetInfo.class));
        assertTrue(task.isRatingAndCommentEnable());
        assertTrue(task.hasInvoice(context));
        assertFalse(task("{\"fields\":{}}").hasInvoice(context));
    }
}
