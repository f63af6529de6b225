/*
 * Holds one task's raw values, mostly as strings, and derives from them the task type, the status,
 * display and sort times, address, phone, map position and the next status step for the action
 * buttons. The type is parsed from job_type once and cached, while the status is parsed from
 * job_status on every call, so setJob_status takes effect at once. Many checks look up an app
 * optional field in fields by its label and treat a value of 1 as switched on. writeToParcel and
 * the Parcel constructor must move the fields in the same order, and absorb overwrites this task's
 * values from another task in place.
 */
package com.obvalin.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.obvalin.R;
import com.obvalin.activities.RelatedTaskActivity;
import com.obvalin.appdata.AppManager;
import com.obvalin.appdata.Constants;
import com.obvalin.structure.ResponsiveList;
import com.obvalin.utility.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.obvalin.appdata.Constants.TaskStatus.DECLINED;
import static com.obvalin.appdata.Constants.TaskStatus.FAILED;
import static com.obvalin.appdata.Constants.TaskStatus.SUCCESSFUL;
import static com.obvalin.appdata.Constants.TaskType.DELIVERY;
import static com.obvalin.utility.Utils.assign;
import static com.obvalin.utility.Utils.convertDpToPixels;
import static com.obvalin.utility.Utils.toDouble;
import static com.obvalin.utility.Utils.toInt;

public class Task implements Parcelable {
    /**
     * Public and written straight into the parcel as one byte; nothing in this class reads it
     * apart from absorb and parceling.
     */
    public boolean isPaymentDone;
    private String customer_email;
    private String customer_phone;
    private String customer_username;
    private String job_address;
    private String job_delivery_datetime;
    private String job_description;
    private String product_tags;
    private long job_id;
    private String cabana_address;
    private String cabana_latitude;
    private String cabana_longitude;
    private String job_latitude;
    private String job_longitude;
    private String has_pickup;
    private String job_pickup_address;
    private String job_pickup_datetime;
    private String job_pickup_latitude;
    private String job_pickup_longitude;
    private String job_pickup_name;
    private String job_pickup_phone;
    private String job_status;
    private String job_time;
    private String job_type;
    private String session_id;
    private long delivery_job_id;
    private long pickup_job_id;
    private String has_field_input;
    private String payment_status;
    /**
     * Cache filled by getTaskType from job_type; it is neither parceled nor copied by absorb, so a
     * task built from a Parcel starts with it null and recomputes it on first use.
     */
    private Constants.TaskType taskType;
    private String fare;
    private String total_distance_travelled;
    private String total_time;
    private String vertical;
    private Fields fields;
    private int related_job_type;
    private int related_job_count;
    private int is_routed;
    private int service_type;
    private int is_customer_leave;
    private String pickup_delivery_relationship;
    /**
     * Set through setLinkedLineStatus and carried through the parcel and absorb; no logic in this
     * class depends on its value.
     */
    private int linkedStatus;
    private ArrayList<AppointmentDetails> job_details_by_fleet;
    private ArrayList<Integer> related_job_indexes;
    private ArrayList<AcknowledgedImage> acknowledged_images;
    private ResponsiveList<TaskHistory> task_history;
    private boolean isAnimate;
    private String driver_job_total;
    private String customer_job_total;
    /**
     * Starts at 0f and must stay non-null, because writeToParcel passes it to writeFloat, which
     * unboxes it.
     */
    private Float customer_rating = 0f;
    private String order_id;
    private int created_by;

    public Task() {
        // Default constructor
    }

    public void setCabana_address(String cabana_address) {
        this.cabana_address = cabana_address;
    }

    public void setCabana_latitude(String cabana_latitude) {
        this.cabana_latitude = cabana_latitude;
    }

    public void setCabana_longitude(String cabana_longitude) {
        this.cabana_longitude = cabana_longitude;
    }

    /**
     * The long id is turned into text, so an unset id gives "0" and never an empty string.
     */
    public String getDelivery_job_id() {
        return "" + delivery_job_id;
    }

    /**
     * String concatenation turns a null order_id into the text "null" rather than an empty string.
     */
    public String getOrder_id() {
        return "" + order_id;
    }

    public Integer getCreated_by() {
        return created_by;
    }

    public Fields getFields() {
        return fields;
    }

    public void setFields(Fields fields) {
        this.fields = fields;
    }

    /**
     * Copies field by field, so the lists, fields and history end up shared by reference: a change
     * made through either task afterwards is seen by both.
     */
    public void absorb(Task task) {
        this.customer_email = task.customer_email;
        this.customer_phone = task.customer_phone;
        this.customer_username = task.customer_username;
        this.job_address = task.job_address;
        this.job_delivery_datetime = task.job_delivery_datetime;
        this.job_description = task.job_description;
        this.product_tags = task.product_tags;
        this.job_id = task.job_id;
        this.job_latitude = task.job_latitude;
        this.job_longitude = task.job_longitude;
        this.has_pickup = task.has_pickup;
        this.job_pickup_address = task.job_pickup_address;
        this.job_pickup_datetime = task.job_pickup_datetime;
        this.job_pickup_latitude = task.job_pickup_latitude;
        this.job_pickup_longitude = task.job_pickup_longitude;
        this.job_pickup_name = task.job_pickup_name;
        this.job_pickup_phone = task.job_pickup_phone;
        this.job_status = task.job_status;
        this.job_time = task.job_time;
        this.job_type = task.job_type;
        this.session_id = task.session_id;
        this.delivery_job_id = task.delivery_job_id;
        this.pickup_job_id = task.pickup_job_id;
        this.pickup_delivery_relationship = task.pickup_delivery_relationship;
        this.has_field_input = task.has_field_input;
        this.payment_status = task.payment_status;
        this.fare = task.fare;
        this.total_distance_travelled = task.total_distance_travelled;
        this.total_time = task.total_time;
        this.vertical = task.vertical;
        this.cabana_address = task.cabana_address;
        this.cabana_latitude = task.cabana_latitude;
        this.cabana_longitude = task.cabana_longitude;
        this.related_job_type = task.related_job_type;
        this.related_job_count = task.related_job_count;
        this.is_routed = task.is_routed;
        this.service_type = task.service_type;
        this.is_customer_leave = task.is_customer_leave;
        this.linkedStatus = task.linkedStatus;
        this.job_details_by_fleet = task.job_details_by_fleet;
        this.related_job_indexes = task.related_job_indexes;
        this.acknowledged_images = task.acknowledged_images;
        this.fields = task.fields;
        this.task_history = task.task_history;
        this.isAnimate = task.isAnimate;
        this.isPaymentDone = task.isPaymentDone;
        this.driver_job_total = task.driver_job_total;
        this.customer_job_total = task.customer_job_total;
        this.customer_rating = task.customer_rating;
        this.order_id = task.order_id;
        this.created_by = task.created_by;
    }

    public boolean isAnimate() {
        return isAnimate;
    }

    public void setAnimate(boolean animate) {
        isAnimate = animate;
    }

    public String getJob_description() {
        // Never returns null; a missing description becomes an empty string.
        return job_description == null ? "" : job_description;
    }

    /**
     * Returned as decimal text, like getDelivery_job_id, so an unset id reads "0".
     */
    public String getJob_id() {
        return "" + job_id;
    }

    public void setJob_status(String job_status) {
        this.job_status = job_status;
    }

    @Override
    public String toString() {
        // Gson writes every non-transient field, including the nested lists and the cached
        // taskType once it has been computed.
        return new Gson().toJson(this);
    }

    /**
     * @return list of task history of related task
     */
    public ResponsiveList<TaskHistory> getTask_history() {
        // When the history is null, a new empty list is returned but not stored, so items added to
        // it are not kept on this task.
        return task_history != null ? task_history : new ResponsiveList<TaskHistory>();
    }

    /**
     * Required by Parcelable; createFromParcel hands the parcel to the Parcel constructor, which
     * reads values back in write order.
     */
    public static Creator<Task> CREATOR = new Creator<Task>() {
        public Task createFromParcel(Parcel source) {
            return new Task(source);
        }

        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write below has a matching read at the same position in the Parcel constructor;
        // adding, removing or reordering a field here without the same change there shifts every
        // later read.
        dest.writeString(customer_email);
        dest.writeString(customer_phone);
        dest.writeString(customer_username);
        dest.writeString(job_address);
        dest.writeString(job_delivery_datetime);
        dest.writeString(job_description);
        dest.writeString(product_tags);
        dest.writeLong(job_id);
        dest.writeString(job_latitude);
        dest.writeString(job_longitude);
        dest.writeString(has_pickup);
        dest.writeString(job_pickup_address);
        dest.writeString(job_pickup_datetime);
        dest.writeString(job_pickup_latitude);
        dest.writeString(job_pickup_longitude);
        dest.writeString(job_pickup_name);
        dest.writeString(job_pickup_phone);
        dest.writeString(job_status);
        dest.writeString(job_time);
        dest.writeString(job_type);
        dest.writeString(session_id);
        dest.writeLong(delivery_job_id);
        dest.writeLong(pickup_job_id);
        dest.writeString(pickup_delivery_relationship);
        dest.writeString(has_field_input);
        dest.writeString(payment_status);
        dest.writeString(fare);
        dest.writeString(total_distance_travelled);
        dest.writeString(total_time);
        dest.writeString(vertical);
        dest.writeString(cabana_address);
        dest.writeString(cabana_latitude);
        dest.writeString(cabana_longitude);
        // The count is written before the type, and the constructor reads them in that same order,
        // so the two ints cannot be swapped on one side only.
        dest.writeInt(related_job_count);
        dest.writeInt(related_job_type);
        dest.writeInt(is_routed);
        dest.writeInt(service_type);
        dest.writeInt(is_customer_leave);
        dest.writeInt(linkedStatus);
        // Typed lists are written through each element's own parcel code; the constructor reads
        // them back with AppointmentDetails.CREATOR, AcknowledgedImage.CREATOR and
        // TaskHistory.CREATOR.
        dest.writeTypedList(job_details_by_fleet);
        dest.writeList(related_job_indexes);
        dest.writeTypedList(acknowledged_images);
        dest.writeParcelable(fields, flags);
        dest.writeTypedList(task_history);
        // Booleans travel as one byte each, 1 for true and 0 for false, and are read back by
        // comparing with 1.
        dest.writeByte((byte) (isAnimate ? 1 : 0));
        dest.writeByte((byte) (isPaymentDone ? 1 : 0));
        dest.writeString(driver_job_total);
        dest.writeString(customer_job_total);
        // Unboxes customer_rating, so this line needs the rating to be non-null.
        dest.writeFloat(customer_rating);
        // created_by comes before order_id here and in the constructor, keeping the last two reads
        // in step.
        dest.writeInt(created_by);
        dest.writeString(order_id);

    }

    /**
     * Mirrors writeToParcel read by read; taskType is not restored here, so getTaskType rebuilds
     * it from job_type when it is first needed.
     */
    public Task(Parcel in) {
        customer_email = in.readString();
        customer_phone = in.readString();
        customer_username = in.readString();
        job_address = in.readString();
        job_delivery_datetime = in.readString();
        job_description = in.readString();
        product_tags = in.readString();
        job_id = in.readLong();
        job_latitude = in.readString();
        job_longitude = in.readString();
        has_pickup = in.readString();
        job_pickup_address = in.readString();
        job_pickup_datetime = in.readString();
        job_pickup_latitude = in.readString();
        job_pickup_longitude = in.readString();
        job_pickup_name = in.readString();
        job_pickup_phone = in.readString();
        job_status = in.readString();
        job_time = in.readString();
        job_type = in.readString();
        session_id = in.readString();
        delivery_job_id = in.readLong();
        pickup_job_id = in.readLong();
        pickup_delivery_relationship = in.readString();
        has_field_input = in.readString();
        payment_status = in.readString();
        fare = in.readString();
        total_distance_travelled = in.readString();
        total_time = in.readString();
        vertical = in.readString();
        cabana_address = in.readString();
        cabana_latitude = in.readString();
        cabana_longitude = in.readString();
        related_job_count = in.readInt();
        related_job_type = in.readInt();
        is_routed = in.readInt();
        service_type = in.readInt();
        is_customer_leave = in.readInt();
        linkedStatus = in.readInt();
        // Lists are created empty before readTypedList, because that method fills a list supplied
        // by the caller.
        job_details_by_fleet = new ArrayList<>();
        in.readTypedList(job_details_by_fleet, AppointmentDetails.CREATOR);
        // readArrayList needs a class loader to rebuild the boxed Integer values written by
        // writeList.
        related_job_indexes = in.readArrayList(Integer.class.getClassLoader());
        acknowledged_images = new ArrayList<>();
        in.readTypedList(acknowledged_images, AcknowledgedImage.CREATOR);
        // Fields is restored through its own Parcelable code, using the class loader of Fields.
        fields = in.readParcelable(Fields.class.getClassLoader());
        task_history = new ResponsiveList<>();
        in.readTypedList(task_history, TaskHistory.CREATOR);
        // Any byte other than 1 reads back as false.
        isAnimate = in.readByte() == 1;
        isPaymentDone = in.readByte() == 1;
        driver_job_total = in.readString();
        customer_job_total = in.readString();
        customer_rating = in.readFloat();
        this.created_by = in.readInt();
        this.order_id = in.readString();
    }

    /**
     * Chooses the datetime by task type: pickup tasks show the pickup datetime, delivery tasks the
     * delivery datetime, and workforce and appointment tasks return getStartTime, which always
     * uses the short time pattern whatever the context.
     */
    public String getTimeOfTask(Context context) {
        String time = "";
        switch (getTaskType()) {
            case PICK_UP:
                time = job_pickup_datetime;
                break;
            case DELIVERY:
                time = job_delivery_datetime;
                break;
            case MOBILE_WORKFORCE:
                return getStartTime();
            case APPOINTMENT:
                return getStartTime();
        }
        // Default pattern shows only a 12-hour clock time with an AM/PM marker.
        String timeFormat = "hh:mm aa";
        // On the related task screen the day and full month name are added in front, since related
        // tasks can fall on different days.
        if (context instanceof RelatedTaskActivity) {
            timeFormat = "dd MMMM, hh:mm aa";
        }
        // Any other type leaves time empty; assign with "N/A" supplies the fallback text before
        // DateUtils parses and reformats the value into the chosen pattern.
        return DateUtils.getInstance().parseDateAs(assign(time, "N/A"), timeFormat);
    }

    /**
     * Always uses the same pattern, whatever the context, so ordering does not depend on the
     * screen: date and 24-hour time, largest unit first, so the text sorts in time order.
     */
    public String getTimeOfTaskForSorting() {
        String time = "";
        switch (getTaskType()) {
            case PICK_UP:
                time = job_pickup_datetime;
                break;
            case DELIVERY:
                time = job_delivery_datetime;
                break;
            // Every other type, including workforce and appointment, sorts by the pickup datetime,
            // the same value getStartTime shows.
            default:
                time = job_pickup_datetime;
        }
        return DateUtils.getInstance().parseDateAs(assign(time, "N/A"), "yyyy-MM-dd HH:mm");
    }

    /**
     * Takes the date part, the text before the first space, of the chosen datetime and parses it;
     * the chosen datetime must be non-null or split throws, and with no space the whole string is
     * used.
     */
    public Date getOnlyDateOfTask() {
        String[] time;
        switch (getTaskType()) {
            case PICK_UP:
            case MOBILE_WORKFORCE:
            case APPOINTMENT:
                // Workforce and appointment tasks share the pickup branch because their start is
                // stored in job_pickup_datetime.
                time = job_pickup_datetime.split(" ");
                break;
            case DELIVERY:
                time = job_delivery_datetime.split(" ");
                break;
            default:
                time = job_pickup_datetime.split(" ");
                break;
        }
        // Only time[0] is used, so any time of day after the space is dropped before parsing.
        return DateUtils.getInstance().getDate(time[0]);
    }

    /**
     * Returns the raw date part, the text before the first space, without parsing it, using the
     * pickup datetime for every type except delivery; the chosen datetime must be non-null.
     */
    public String getDateAsString() {
        String time;
        switch (getTaskType()) {
            case PICK_UP:
                time = job_pickup_datetime.split(" ")[0];
                break;
            case DELIVERY:
                time = job_delivery_datetime.split(" ")[0];
                break;

            default:
                time = job_pickup_datetime.split(" ")[0];
                break;
        }
        return time;
    }

    /**
     * The start of a workforce or appointment task comes from the pickup datetime, shown as a
     * 12-hour time.
     */
    public String getStartTime() {
        return DateUtils.getInstance().parseDateAs(assign(job_pickup_datetime, "N/A"), "hh:mm aa");
    }

    /**
     * The end time is read from the delivery datetime in the same 12-hour pattern as getStartTime.
     */
    public String getEndTime() {
        return DateUtils.getInstance().parseDateAs(assign(job_delivery_datetime, "N/A"), "hh:mm aa");
    }

    /**
     * Lazily converts job_type through toInt and TaskType.getTaskByValue, then keeps the result
     * for every later call on this instance.
     */
    public Constants.TaskType getTaskType() {
        if (taskType == null) {
            taskType = Constants.TaskType.getTaskByValue(toInt(job_type));
        }
        return taskType;
    }

    /**
     * Only pickup tasks use the pickup address; every other type, including NONE, falls back to
     * job_address.
     */
    public String getJobAddress() {
        String address = "";
        switch (getTaskType()) {
            case PICK_UP:
                address = assign(job_pickup_address);
                break;
            default:
                address = assign(job_address);
                break;
        }
        return address;
    }

    /**
     * @return customer name regarding with task type
     */
    public String getCustomerName() {
        // Pickup tasks name the pickup contact, NONE gives an empty name, and every other type
        // uses the customer's username.
        String name = "";
        switch (getTaskType()) {
            case PICK_UP:
                name = assign(job_pickup_name);
                break;
            case NONE:
                name = "";
                break;
            default:
                name = assign(customer_username);
                break;
        }
        return name;
    }

    /**
     * True for the five end states: successful, failed, partial, declined and canceled.
     */
    public boolean isCompleted() {
        Constants.TaskStatus taskStatus = getTaskStatus();
        return taskStatus == Constants.TaskStatus.SUCCESSFUL
                || taskStatus == Constants.TaskStatus.FAILED
                || taskStatus == Constants.TaskStatus.PARTIAL
                || taskStatus == Constants.TaskStatus.DECLINED
                || taskStatus == Constants.TaskStatus.CANCELED;
    }

    public String getFare() {
        return fare;
    }

    /**
     * True exactly when the next positive step is SUCCESSFUL: a started task with no arrive step,
     * or an arrived task.
     */
    public boolean isEditable() {
        Constants.TaskStatus taskStatus = getTaskStatus();
        return (taskStatus == Constants.TaskStatus.STARTED && !hasArriveOption())
                || taskStatus == Constants.TaskStatus.ARRIVED;

    }

    /**
     * Accepted, started, arrived and acknowledged count as in progress; assigned does not.
     */
    public boolean isInProgress() {
        Constants.TaskStatus taskStatus = getTaskStatus();
        return taskStatus == Constants.TaskStatus.ACCEPTED
                || taskStatus == Constants.TaskStatus.STARTED
                || taskStatus == Constants.TaskStatus.ARRIVED
                || taskStatus == Constants.TaskStatus.ACKNOWLEDGED;
    }

    public boolean isSuccessful() {
        return getTaskStatus() == Constants.TaskStatus.SUCCESSFUL;
    }

    /**
     * Parsed from job_status on every call with no cache, so a status change through setJob_status
     * or absorb is seen right away.
     */
    public Constants.TaskStatus getTaskStatus() {
        return Constants.TaskStatus.getTaskStatusByValue(toInt(job_status));
    }

    /**
     * An accepted task that cannot be declined is described as acknowledged; for example, with the
     * accept option at 0 or missing, isDecline is false and ACKNOWLEDGED's passive label is
     * returned.
     */
    public int getTaskStatusDescription() {
        Constants.TaskStatus status = getTaskStatus();
        if (status == Constants.TaskStatus.ACCEPTED && !isDecline()) {
            status = Constants.TaskStatus.ACKNOWLEDGED;
        }
        return status.passiveResourceId;
    }


    /**
     * Maps the current status to the next forward step: ASSIGNED goes to ACCEPTED when the accept
     * option is 0, 1 or missing, and otherwise straight to STARTED; STARTED goes to ARRIVED only
     * when the arrived option is 1. Every status not listed gives NONE.
     */
    public Constants.TaskStatus getNextPositiveStatus() {
        Constants.TaskStatus status = Constants.TaskStatus.NONE;
        switch (getTaskStatus()) {
            case ASSIGNED:
                status = hasAcceptOption() ? Constants.TaskStatus.ACCEPTED : Constants.TaskStatus.STARTED;
                break;
            case ACCEPTED:
                status = Constants.TaskStatus.STARTED;
                break;
            case STARTED:
                status = hasArriveOption() ? Constants.TaskStatus.ARRIVED : Constants.TaskStatus.SUCCESSFUL;
                break;
            case ARRIVED:
                status = Constants.TaskStatus.SUCCESSFUL;
                break;
        }
        return status;
    }

    /**
     * Taxi order differs from the standard flow: ASSIGNED, then ACCEPTED when there is an accept
     * step, then ARRIVED, then STARTED, then SUCCESSFUL. For example an ARRIVED taxi task moves to
     * STARTED, not SUCCESSFUL, and every status not listed gives NONE.
     */
    public Constants.TaskStatus getNextPositiveTaxiStatus() {
        Constants.TaskStatus status = Constants.TaskStatus.NONE;
        switch (getTaskStatus()) {
            case STARTED:
                status = SUCCESSFUL;
                break;
            case ASSIGNED:
                status = hasAcceptOption() ? Constants.TaskStatus.ACCEPTED : Constants.TaskStatus.STARTED;
                break;
            case ACCEPTED:
                status = Constants.TaskStatus.ARRIVED;
                break;
            case ARRIVED:
                status = Constants.TaskStatus.STARTED;
                break;
        }
        return status;
    }

    /**
     * Maps the current status to the step taken by the negative button; statuses not listed give
     * NONE.
     */
    public Constants.TaskStatus getNextNegativeStatus() {
        Constants.TaskStatus status = Constants.TaskStatus.NONE;
        AppOptionalField option;
        switch (getTaskStatus()) {
            case ASSIGNED:
                option = getAppOptionalField("accept");
                // With the accept option at 2 an assigned task is canceled; at any other value, or
                // with no option, it is declined. A missing option counts as 0.
                status = (option != null ? toInt(option.getValue()) : 0) == 2 ? Constants.TaskStatus.CANCELED : DECLINED;
                break;
            case ACCEPTED:
                status = Constants.TaskStatus.CANCELED;
                break;
            case STARTED:
                // Taxi tasks, vertical 1, always fail from STARTED, whatever the arrived option
                // says.
                if (getVertical() == 1) {
                    status = FAILED;
                } else {
                    option = getAppOptionalField("arrived");
                    // With the arrived option at 1 the arrive step is still ahead, so the task is
                    // canceled; otherwise it has failed.
                    status = (option != null ? toInt(option.getValue()) : 0) == 1 ? Constants.TaskStatus.CANCELED : FAILED;
                }
                break;
            case ARRIVED:
                status = Constants.TaskStatus.FAILED;
                break;
        }
        return status;
    }


    public String getCabana_address() {
        return cabana_address;
    }

    public String getCabana_latitude() {
        return cabana_latitude;
    }

    public String getCabana_longitude() {
        return cabana_longitude;
    }


    /**
     * @return positive status label in according to task rank
     */
    public int getNextPositiveStatusText() {
        // Label for the forward button: an ACCEPTED step reads as ACKNOWLEDGED unless isDecline is
        // true, ARRIVED uses its passive label, and every other next status uses its active label,
        // NONE included.
        Constants.TaskStatus positiveTaskStatus = getNextPositiveStatus();
        switch (positiveTaskStatus) {
            case ACCEPTED:
                Constants.TaskStatus reference = Constants.TaskStatus.ACCEPTED;
                if (!isDecline()) {
                    reference = Constants.TaskStatus.ACKNOWLEDGED;
                }
                return reference.activeResourceId;
            case ARRIVED:
                return Constants.TaskStatus.ARRIVED.passiveResourceId;
            default:
                return positiveTaskStatus.activeResourceId;
        }
    }

    /**
     * @return negative status label in according to task rank
     */
    public int getNextNegativeStatusText() {
        // Chosen from the next positive status rather than from getNextNegativeStatus; for example
        // an accepted task's next step is STARTED, so the label is CANCELED's, and a task about to
        // succeed shows FAILED's passive label.
        switch (getNextPositiveStatus()) {
            case ACCEPTED:
                return Constants.TaskStatus.DECLINED.activeResourceId;
            case STARTED:
                return Constants.TaskStatus.CANCELED.activeResourceId;
            case ARRIVED:
                return Constants.TaskStatus.CANCELED.activeResourceId;
            case SUCCESSFUL:
                return Constants.TaskStatus.FAILED.passiveResourceId;
            default:
                return Constants.TaskStatus.NONE.activeResourceId;
        }
    }

    /**
     * Uses the taxi label of the next taxi status, NONE when no step follows.
     */
    public int getNextPositiveStatusTaxiText() {
        return getNextPositiveTaxiStatus().taxiResourceId;
    }

    /**
     * @return negative status label in according to task rank
     */
    public int getNextNegativeStatusTaxiText() {
        // Keyed on the current status, not the next step; a SUCCESSFUL task still maps to the
        // FAILED taxi label.
        switch (getTaskStatus()) {
            case ASSIGNED:
                return DECLINED.taxiResourceId;
            case ACCEPTED:
                return Constants.TaskStatus.CANCELED.taxiResourceId;
            case STARTED:
                return FAILED.taxiResourceId;
            case ARRIVED:
                return Constants.TaskStatus.CANCELED.taxiResourceId;
            case SUCCESSFUL:
                return FAILED.taxiResourceId;
            default:
                return Constants.TaskStatus.NONE.taxiResourceId;
        }
    }

    /**
     * @return phone number of customer regarding with task type
     */
    public String getPhoneNumber() {
        // Pickup tasks prefer the pickup phone and fall back to customer_phone when it is empty;
        // that fallback is returned without passing through assign.
        String phone = "";
        switch (getTaskType()) {
            case PICK_UP:
                phone = assign(job_pickup_phone);
                if (phone.isEmpty()) {
                    phone = customer_phone;
                }
                break;
            default:
                phone = assign(customer_phone);
                break;
        }
        return phone;
    }

    /**
     * Returns null rather than a point at 0,0 when both coordinates convert to 0; for example
     * latitude "12.5" with longitude "0" still gives LatLng(12.5, 0), because only one coordinate
     * needs to be nonzero.
     */
    public LatLng getLatLng() {
        String latitude = "";
        String longitude = "";
        switch (getTaskType()) {
            case PICK_UP:
                latitude = job_pickup_latitude;
                longitude = job_pickup_longitude;
                break;
            default:
                latitude = job_latitude;
                longitude = job_longitude;
                break;
        }
        double lat = toDouble(latitude);
        double lng = toDouble(longitude);
        if (lat != 0 || lng != 0) {
            return new LatLng(lat, lng);
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        boolean equals = false;
        // Any object that is not a Task is unequal.
        if (o instanceof Task) {
            Task task = (Task) o;
            // job_id is compared as text, the same form hashCode hashes, so equal tasks keep equal
            // hashes.
            if (
                    assign(customer_email).equals(assign(task.customer_email))
                            && assign(customer_phone).equals(assign(task.customer_phone))
                            && assign(customer_username).equals(assign(task.customer_username))
                            && assign(job_address).equals(assign(task.job_address))
                            && assign(job_delivery_datetime).equals(assign(task.job_delivery_datetime))
                            && assign(job_description).equals(assign(task.job_description))
                            && assign(product_tags).equals(assign(task.product_tags))
                            && assign("" + job_id).equals(assign("" + task.job_id))
                            && assign(job_latitude).equals(assign(task.job_latitude))
                            && assign(job_longitude).equals(assign(task.job_longitude))
                            && assign(has_pickup).equals(assign(task.has_pickup))
                            && assign(job_pickup_address).equals(assign(task.job_pickup_address))
                            && assign(job_pickup_datetime).equals(assign(task.job_pickup_datetime))
                            && assign(job_pickup_latitude).equals(assign(task.job_pickup_latitude))
                            && assign(job_pickup_longitude).equals(assign(task.job_pickup_longitude))
                            && assign(job_pickup_name).equals(assign(task.job_pickup_name))
                            && assign(job_pickup_phone).equals(assign(task.job_pickup_phone))
                            && assign(job_status).equals(assign(task.job_status))
                            && assign(job_time).equals(assign(task.job_time))
                            && assign(job_type).equals(assign(task.job_type))
                    ) {
                equals = true;
            }
        }
        return equals;
    }

    /**
     * Equal tasks have the same job_id text, so they share this hash.
     */
    @Override
    public int hashCode() {
        return ("" + job_id).hashCode();
    }

    public String getTaskTypeText(Context context) {
        // Taxi tasks, vertical 1, are labelled taxi whatever their task type; the rest use the
        // type's own string.
        return context.getString(getVertical() == 1 ? R.string.taxi : getTaskType().resourceId);
    }

    public Drawable getTaskStatusDrawable(Context context) {
        // Builds a fresh rounded badge, 3dp corners, filled with the status colour.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(convertDpToPixels(context, 3));
        int color = getTaskStatus().colorResourceId;
        // From API 23 the colour is read through Resources.getColor with a null theme; older
        // versions go through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gradientDrawable.setColor(context.getResources().getColor(color, null));
        } else {
            gradientDrawable.setColor(ContextCompat.getColor(context, color));
        }
        return gradientDrawable;
    }

    /**
     * Map marker icons depend only on the status, not on the task type.
     */
    public int getSelectedMarkerIcon() {
        return getTaskStatus().selectedMarkerResourceId;
    }

    public int getMarkerIcon() {
        return getTaskStatus().markerResourceId;
    }

    /**
     * A 1-pixel outline in the app text colour around a fill in the task type's colour.
     */
    public GradientDrawable getTaskTypeColor(final Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(convertDpToPixels(context, 3));
        gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.app_text_color));
        gradientDrawable.setColor(ContextCompat.getColor(context, getTaskType().colorResourceId));
        return gradientDrawable;
    }

    /**
     * The accept option at 1 or 2 enables declining; 0 or a missing option does not. With
     * hasAcceptOption this gives three modes: 0 accept only, 1 accept and decline, 2 decline with
     * no accept step.
     */
    public boolean isDecline() {
        boolean decline = false;
        AppOptionalField declineField = getAppOptionalField("accept");
        if (declineField != null) {
            int value = toInt(declineField.getValue());
            decline = value == 1 || value == 2;
        }
        return decline;
    }

    /**
     * Shown only when the failed_btn option is present with a value of 1.
     */
    public boolean isFailedOption() {
        AppOptionalField option = getAppOptionalField("failed_btn");
        return option != null && toInt(option.getValue()) == 1;
    }

    /**
     * Shown only when the cancel_btn option is present with a value of 1.
     */
    public boolean isCancelOption() {
        AppOptionalField option = getAppOptionalField("cancel_btn");
        return option != null && toInt(option.getValue()) == 1;
    }

    /**
     * Needs fields, its reference image list and at least one image.
     */
    public boolean hasReferenceImages() {
        return fields != null && fields.getRef_images() != null && !fields.getRef_images().isEmpty();
    }

    public boolean hasNotes() {
        return hasAppOptionalField("notes");
    }

    public boolean hasBarcode() {
        return hasAppOptionalField("barcode");
    }

    public boolean hasImages() {
        return hasAppOptionalField("images");
    }

    public boolean hasSignature() {
        return hasAppOptionalField("signature");
    }

    public boolean hasImagesCaption() {
        return hasAppOptionalField("images_caption");
    }

    /**
     * An option counts as present only when it exists and its value converts to 1; a missing
     * option or any other value is false.
     */
    public boolean hasAppOptionalField(String fieldName) {
        AppOptionalField field = getAppOptionalField(fieldName);
        return field != null && toInt(field.getValue()) == 1;
    }

    /**
     * @param fieldName Get fieldName and compare it from all app optional fields.
     * @return true if it is required field
     */
    public boolean isAppOptionalFieldMandatory(String fieldName) {
        // Checks the option's required flag rather than its value, so an option can be required
        // while its value is not 1.
        AppOptionalField field = getAppOptionalField(fieldName);
        return field != null && toInt(field.getRequired()) == 1;
    }

    /**
     * Linear search by exact label, returning the first match; a null name, a null fields or a
     * null option list each give null. Every label in the list must be non-null, because equals is
     * called on it.
     */
    public AppOptionalField getAppOptionalField(String fieldName) {
        if (fieldName == null) {
            return null;
        }
        if (fields == null) {
            return null;
        }
        ArrayList<AppOptionalField> optionalFields = fields.getApp_optional_fields();
        if (optionalFields == null) {
            return null;
        }
        AppOptionalField result = null;
        for (AppOptionalField appOptionalField : optionalFields) {
            if (appOptionalField.getLabel().equals(fieldName)) {
                result = appOptionalField;
                break;
            }
        }
        return result;
    }

    /**
     * True only when fields holds a non-empty custom field list.
     */
    public boolean hasCustomFields() {
        if (fields == null) {
            return false;
        }
        ArrayList<CustomField> customFields = fields.getCustom_field();
        return customFields != null && customFields.size() > 0;
    }

    /**
     * A pickup task has a linked delivery when delivery_job_id is nonzero.
     */
    public boolean hasDelivery() {
        return getTaskType() == Constants.TaskType.PICK_UP && delivery_job_id != 0;
    }

    /**
     * A delivery task has a linked pickup when pickup_job_id is nonzero.
     */
    public boolean hasPickup() {
        return getTaskType() == DELIVERY && pickup_job_id != 0;
    }

    public String getPickupJobId() {
        // Decimal text of the id, "0" when there is no linked pickup.
        return assign("" + pickup_job_id);
    }

    /**
     * A missing arrived option counts as 0, so the arrive step appears only when the option is
     * explicitly 1.
     */
    public boolean hasArriveOption() {
        int arrived = 0;
        AppOptionalField arrivedField = getAppOptionalField("arrived");
        if (arrivedField != null) {
            arrived = toInt(arrivedField.getValue());
        }
        return arrived == 1;
    }

    /**
     * A missing accept option counts as 0, so the accept step is shown by default; only a value
     * such as 2 skips it.
     */
    public boolean hasAcceptOption() {
        int accept = 0;
        AppOptionalField acceptField = getAppOptionalField("accept");
        if (acceptField != null) {
            accept = toInt(acceptField.getValue());
        }
        return accept == 0 || accept == 1;
    }

    /**
     * Sliders are on only when the slider option is present and converts to 1.
     */
    public boolean hasSliders() {
        int val = 0;
        AppOptionalField option = getAppOptionalField("slider");
        if (option != null) {
            val = toInt(option.getValue());
        }
        return val == 1;
    }

    /**
     * Masking is on only when the masking option is present and converts to 1.
     */
    public boolean hasMasking() {
        int val = 0;
        AppOptionalField option = getAppOptionalField("masking");
        if (option != null) {
            val = toInt(option.getValue());
        }
        return val == 1;
    }

    /**
     * True exactly when payment_status converts to 0 through toInt.
     */
    public boolean hasPayment() {
        return toInt(payment_status) == 0;
    }

    public double getDistance() {
        // A null distance gives 0, but non-numeric text makes Double.parseDouble throw
        // NumberFormatException, which is not caught here.
        return total_distance_travelled == null ? 0 : Double.parseDouble(total_distance_travelled);
    }

    public long getRideTimeTillArrived() {
        try {
            // Multiplies the stored value by 1000, so "12.5" gives 12500; a null gives 0, and text
            // that fails to parse is caught, logged and also gives 0.
            return total_time != null ? (long) (Double.parseDouble(total_time) * 1000) : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getVertical() {
        // A null vertical counts as 0; the value 1 switches on the taxi label and the taxi failure
        // rule in getNextNegativeStatus.
        return vertical == null ? 0 : toInt(vertical);
    }

    /**
     * Stored as given and parceled; no logic in this class reads it apart from getLinkedStatus.
     */
    public void setLinkedLineStatus(int linkedStatus) {
        this.linkedStatus = linkedStatus;
    }

    public int getLinkedStatus() {
        return linkedStatus;
    }

    public String getPickupDeliveryRelationship() {
        return pickup_delivery_relationship;
    }

    public int getRelated_job_type() {
        return related_job_type;
    }

    public void setRelated_job_type(int related_job_type) {
        this.related_job_type = related_job_type;
    }

    public int getRelated_job_count() {
        return related_job_count;
    }

    public void setRelated_job_count(int related_job_count) {
        this.related_job_count = related_job_count;
    }

    /**
     * Each of these int flags is on only when it equals exactly 1.
     */
    public boolean isRoutedTask() {
        return is_routed == 1;
    }

    public boolean isServiceType() {
        return service_type == 1;
    }

    public boolean hasCustomerLeft() {
        return is_customer_leave == 1;
    }

    public void setIs_customer_leave(int is_customer_leave) {
        this.is_customer_leave = is_customer_leave;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public int getRelatedTaskText() {
        // Label resource comes from the related type looked up by its int value through
        // RelatedTaskType.
        return Constants.RelatedTaskType.getRelatedTaskTypeByValue(related_job_type).resourceId;
    }

    /**
     * For an assigned task the button follows isDecline; for an editable task it is off when the
     * failed_btn option is 1; in every other state it is off when the cancel_btn option is 1. For
     * example an accepted task with cancel_btn at 1 gives false.
     */
    public boolean isNegativeButtonEnable() {
        if (getTaskStatus() == Constants.TaskStatus.ASSIGNED) {
            return isDecline();
        } else if (isEditable()) {
            return !isFailedOption();
        } else {
            return !isCancelOption();
        }
    }

    public List<Integer> getRelated_job_indexes() {
        // Returned as stored, so callers share the list and may get null when it was never set.
        return related_job_indexes;
    }

    public String getDriverJobTotal() {
        return driver_job_total;
    }

    public String getProduct_tags() {
        // Never returns null; missing tags become an empty string.
        return product_tags == null ? "" : product_tags;
    }

    public void setProduct_tags(String product_tags) {
        this.product_tags = product_tags;
    }

    public void setDriver_job_total(String driver_job_total) {
        this.driver_job_total = driver_job_total;
    }

    public String getCustomerJobTotal() {
        return customer_job_total;
    }

    public Float getCustomer_rating() {
        return customer_rating;
    }

    public boolean isRatingAndCommentEnable() {
        // Needs both the task's own rating flag at 1 and the fleet info from AppManager with
        // rating and comments enabled; a missing fleet info gives false.
        return fields != null && fields.get_is_rating_comment_enabled() == 1 && AppManager.getInstance().getFleetInfo() != null && AppManager.getInstance().getFleetInfo().isRatingAndCommentEnable();
    }

    public boolean hasInvoice(final Context context) {
        // The invoicing module must be enabled for this context before the task's extras are
        // checked at all.
        if (AppManager.getInstance().isInvoicingModuleEnabled(context)) {
            // Equivalent to fields being non-null, having extras, and those extras reporting an
            // invoice.
            return !(fields == null || !fields.hasExtras()) && fields.getExtras().hasInvoice();
        } else {
            return false;
        }
    }

}
