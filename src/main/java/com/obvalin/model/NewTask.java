/*
 * Holds one job's data, mostly as text, and derives display text, colours, map positions and the
 * next workflow statuses from it. Status and type are stored as numeric text and converted to
 * TaskStatus and TaskType on demand. The type is cached in a transient field after the first
 * getTaskType call, while the status is re-parsed on every call, so setJob_status takes effect at
 * once. Per-type getters read the pickup-side fields for PICK_UP and the general or delivery
 * fields otherwise. Next-action methods combine the current status with flags looked up by label
 * in the app optional fields inside fields, and instances move through a Parcel in one fixed field
 * order.
 */
package com.obvalin.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.obvalin.R;
import com.obvalin.appdata.Constants;
import com.obvalin.appdata.Constants.TaskStatus;
import com.obvalin.appdata.Constants.TaskType;
import com.obvalin.structure.ResponsiveList;
import com.obvalin.utility.DateUtils;
import com.obvalin.utility.Utils;

import java.util.ArrayList;
import java.util.Date;

import static com.obvalin.appdata.Constants.TaskStatus.ACCEPTED;
import static com.obvalin.appdata.Constants.TaskStatus.ACKNOWLEDGED;
import static com.obvalin.appdata.Constants.TaskStatus.ARRIVED;
import static com.obvalin.appdata.Constants.TaskStatus.CANCELED;
import static com.obvalin.appdata.Constants.TaskStatus.DECLINED;
import static com.obvalin.appdata.Constants.TaskStatus.OK;
import static com.obvalin.appdata.Constants.TaskStatus.STARTED;
import static com.obvalin.appdata.Constants.TaskStatus.SUCCESSFUL;

/**
 * Implements Parcelable, so the Parcel constructor, writeToParcel and CREATOR must stay in step
 * whenever a field is added or reordered.
 */
@SuppressWarnings("WeakerAccess, FieldCanBeLocal")
public class NewTask implements Parcelable {
  private String customer_email;
  private String customer_phone;
  private String customer_username;
  public String job_address;
  public String job_delivery_datetime;
  private String job_description;
  private String product_tags;
  private String m;
  /**
   * Kept as a number but exposed as decimal text by getJob_id, and compared as text in equals.
   */
  private long job_id;
  private String job_latitude;
  private String job_longitude;
  private String has_pickup;
  private String job_pickup_address;
  public String job_pickup_datetime;
  private String job_pickup_latitude;
  private String job_pickup_longitude;
  private String job_pickup_name;
  private String job_pickup_phone;
  /**
   * Numeric text parsed by Utils.toInt each time getTaskStatus runs; every status predicate reads
   * it through that method.
   */
  private String job_status;
  private String job_time;
  /**
   * Numeric text turned into a TaskType once by getTaskType and then cached in taskType.
   */
  private String job_type;
  private String session_id;
  /**
   * Zero means no linked delivery job, as hasDelivery checks.
   */
  private long delivery_job_id;
  /**
   * Zero means no linked pickup job, as hasPickup checks.
   */
  private long pickup_job_id;
  private String pickup_delivery_relationship;
  private String has_field_input;
  private String payment_status;
  private String fare;
  private String total_distance_travelled;
  private String total_time;
  /**
   * Numeric text; getTaskTypeText shows the taxi label when getVertical parses it to 1.
   */
  private String vertical;
  private int related_job_count;
  private int related_job_type;
  private long time_left_in_seconds;
  private int just_now;
  /**
   * Selects the status codes returned by the two notification methods: 0, 1 and 2 each map to a
   * different pair.
   */
  private int accept_button;
  /**
   * Not written to the Parcel and not copied by absorb, so a parcelled copy starts with false.
   */
  private boolean timerExpired;
  private ArrayList<AppointmentDetails> job_details_by_fleet;
  private ArrayList<AcknowledgedImage> acknowledged_images;
  private Fields fields;
  /**
   * Transient, so Gson skips it; it is also left out of the Parcel and absorb, and is only set
   * through setLinkedLineStatus.
   */
  private transient int linkedStatus;
  /**
   * Lazily filled cache of the parsed job_type; transient and not parcelled, so each new instance
   * recomputes it on first use.
   */
  private transient TaskType taskType;
  private ResponsiveList<TaskHistory> task_history;
  private boolean isAnimate;
  public boolean isPaymentDone;
  /**
   * Not parcelled and not copied by absorb; it lives only on this instance.
   */
  private long parentJobTimer;

  /**
   * Returns decimal text, giving "0" when no delivery job is linked.
   */
  public String getDelivery_job_id() {
    return "" + delivery_job_id;
  }

  /**
   * Held only in memory like parentJobTimer: absent from the Parcel, absorb and equals.
   */
  private int parentJobID;

  public Fields getFields() {
    return fields;
  }

  public void setFields(Fields fields) {
    this.fields = fields;
  }

  /**
   * Overwrites this task in place with another task's data, so existing references to this object
   * see the new values. Lists, fields and task_history are copied by reference and become shared
   * with fromTask. timerExpired, linkedStatus, parentJobID and parentJobTimer keep their current
   * values.
   */
  public void absorb(NewTask fromTask) {
    customer_email = fromTask.customer_email;
    customer_phone = fromTask.customer_phone;
    customer_username = fromTask.customer_username;
    job_address = fromTask.job_address;
    job_delivery_datetime = fromTask.job_delivery_datetime;
    job_description = fromTask.job_description;
    product_tags = fromTask.product_tags;
    m = fromTask.m;
    job_id = fromTask.job_id;
    job_latitude = fromTask.job_latitude;
    job_longitude = fromTask.job_longitude;

    has_pickup = fromTask.has_pickup;
    job_pickup_address = fromTask.job_pickup_address;
    job_pickup_datetime = fromTask.job_pickup_datetime;
    job_pickup_latitude = fromTask.job_pickup_latitude;
    job_pickup_longitude = fromTask.job_pickup_longitude;
    job_pickup_name = fromTask.job_pickup_name;
    job_pickup_phone = fromTask.job_pickup_phone;
    job_status = fromTask.job_status;
    job_time = fromTask.job_time;
    job_type = fromTask.job_type;
    session_id = fromTask.session_id;
    delivery_job_id = fromTask.delivery_job_id;
    pickup_job_id = fromTask.pickup_job_id;
    pickup_delivery_relationship = fromTask.pickup_delivery_relationship;
    has_field_input = fromTask.has_field_input;
    payment_status = fromTask.payment_status;
    fare = fromTask.fare;
    total_distance_travelled = fromTask.total_distance_travelled;
    total_time = fromTask.total_time;
    vertical = fromTask.vertical;
    related_job_type = fromTask.related_job_type;
    related_job_count = fromTask.related_job_count;
    job_details_by_fleet = fromTask.job_details_by_fleet;
    acknowledged_images = fromTask.acknowledged_images;
    fields = fromTask.fields;
    time_left_in_seconds = fromTask.time_left_in_seconds;
    just_now = fromTask.just_now;
    accept_button = fromTask.accept_button;
    task_history = fromTask.task_history;
    isAnimate = fromTask.isAnimate;
    isPaymentDone = fromTask.isPaymentDone;
  }

  public boolean isAnimate() {
    return isAnimate;
  }

  public void setAnimate(boolean animate) {
    isAnimate = animate;
  }

  public String getJob_description() {
    // Null becomes an empty string so callers can use the result without a null check.
    return job_description == null ? "" : job_description;
  }

  public String getM() {
    return m == null ? "" : m;
  }

  /**
   * Stores an empty string for null, so a later getM or equals never sees null from this setter.
   */
  public void setM(String m) {
    if (m != null) {
      this.m = m;
    } else {
      this.m = "";
    }
  }

  public String getJob_id() {
    return "" + job_id;
  }

  /**
   * The next status query parses the new text immediately, because getTaskStatus keeps no cache.
   */
  public void setJob_status(String job_status) {
    this.job_status = job_status;
  }

  public NewTask() {}

  /**
   * Reads values in exactly the order writeToParcel writes them; any mismatch in order or type
   * shifts every later value.
   */
  public NewTask(Parcel in) {
    this.customer_email = in.readString();
    this.customer_phone = in.readString();
    this.customer_username = in.readString();
    this.job_address = in.readString();
    this.job_delivery_datetime = in.readString();
    this.job_description = in.readString();
    this.product_tags = in.readString();
    this.m = in.readString();
    this.job_id = in.readLong();
    this.job_latitude = in.readString();
    this.job_longitude = in.readString();

    this.has_pickup = in.readString();
    this.job_pickup_address = in.readString();
    this.job_pickup_datetime = in.readString();
    this.job_pickup_latitude = in.readString();
    this.job_pickup_longitude = in.readString();
    this.job_pickup_name = in.readString();
    this.job_pickup_phone = in.readString();
    this.job_status = in.readString();
    this.job_time = in.readString();
    this.job_type = in.readString();
    this.session_id = in.readString();
    this.delivery_job_id = in.readLong();
    this.pickup_job_id = in.readLong();
    this.pickup_delivery_relationship = in.readString();
    this.has_field_input = in.readString();
    this.payment_status = in.readString();
    this.fare = in.readString();
    this.total_distance_travelled = in.readString();
    this.total_time = in.readString();
    this.vertical = in.readString();
    this.related_job_count = in.readInt();
    this.related_job_type = in.readInt();
    this.time_left_in_seconds = in.readLong();
    this.just_now = in.readInt();
    this.accept_button = in.readInt();

    // readTypedList fills an existing list, so each list is created empty first.
    this.job_details_by_fleet = new ArrayList<>();
    in.readTypedList(job_details_by_fleet, AppointmentDetails.CREATOR);

    this.acknowledged_images = new ArrayList<>();
    in.readTypedList(acknowledged_images, AcknowledgedImage.CREATOR);

    // Passes the Fields class loader so the nested Parcelable can be rebuilt outside the
    // framework's default loader.
    this.fields = in.readParcelable(Fields.class.getClassLoader());

    this.task_history = new ResponsiveList<>();
    in.readTypedList(task_history, TaskHistory.CREATOR);

    // Booleans travel as single bytes, 1 for true, matching the writes at the end of
    // writeToParcel.
    isAnimate = in.readByte() == 1;
    isPaymentDone = in.readByte() == 1;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    // Gson serialises the non-transient fields, so linkedStatus and the cached taskType never
    // appear in the text.
    return new Gson().toJson(this);
  }

  public ResponsiveList<TaskHistory> getTask_history() {
    // When the list is null, a fresh empty list is returned each call, so anything added to it is
    // not kept on the task.
    return task_history != null ? task_history : new ResponsiveList<>();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order is the contract with the Parcel constructor: strings and longs first, then the
    // two ints, the timer long, two more ints, the typed lists, fields and finally two flag bytes.
    dest.writeString(this.customer_email);
    dest.writeString(this.customer_phone);
    dest.writeString(this.customer_username);
    dest.writeString(this.job_address);
    dest.writeString(this.job_delivery_datetime);
    dest.writeString(this.job_description);
    dest.writeString(this.product_tags);
    dest.writeString(this.m);
    dest.writeLong(this.job_id);
    dest.writeString(this.job_latitude);
    dest.writeString(this.job_longitude);

    dest.writeString(this.has_pickup);
    dest.writeString(this.job_pickup_address);
    dest.writeString(this.job_pickup_datetime);
    dest.writeString(this.job_pickup_latitude);
    dest.writeString(this.job_pickup_longitude);
    dest.writeString(this.job_pickup_name);
    dest.writeString(this.job_pickup_phone);
    dest.writeString(this.job_status);
    dest.writeString(this.job_time);
    dest.writeString(this.job_type);
    dest.writeString(this.session_id);
    dest.writeLong(this.delivery_job_id);
    dest.writeLong(this.pickup_job_id);
    dest.writeString(this.pickup_delivery_relationship);
    dest.writeString(this.has_field_input);
    dest.writeString(this.payment_status);
    dest.writeString(this.fare);
    dest.writeString(this.total_distance_travelled);
    dest.writeString(this.total_time);
    dest.writeString(this.vertical);
    dest.writeInt(this.related_job_count);
    dest.writeInt(this.related_job_type);
    dest.writeLong(this.time_left_in_seconds);
    dest.writeInt(this.just_now);
    dest.writeInt(this.accept_button);

    // Written with writeTypedList, read back with readTypedList and each element type's CREATOR.
    dest.writeTypedList(job_details_by_fleet);
    dest.writeTypedList(acknowledged_images);
    dest.writeParcelable(fields, flags);
    dest.writeTypedList(task_history);

    dest.writeByte((byte) (isAnimate ? 1 : 0));
    dest.writeByte((byte) (isPaymentDone ? 1 : 0));
  }

  /**
   * Returns only the clock time for pickup and delivery, taken from that type's own datetime.
   * MOBILE_WORKFORCE and APPOINTMENT return getStartTime's text instead. Any other type reaches
   * the parse with the initial empty date.
   */
  public String getTimeOfTask(Context context) {
    String date = "";
    switch (getTaskType()) {
      case PICK_UP:
        date = job_pickup_datetime;
        break;
      case DELIVERY:
        date = job_delivery_datetime;
        break;
      case MOBILE_WORKFORCE:
        return getStartTime();
      case APPOINTMENT:
        return getStartTime();
    }
    // Utils.assign receives N/A as the fallback text before the value is handed to the date
    // formatter.
    date = Utils.assign(date, "N/A");
    return DateUtils.getInstance().parseDateAs(date, "hh:mm aa");
  }

  /**
   * Same type choice as getTimeOfTask, but formatted with day and month name as well as the time.
   */
  public String getTimeAndDateOfTask(Context context) {
    String date = "";
    switch (getTaskType()) {
      case PICK_UP:
        date = job_pickup_datetime;
        break;
      case DELIVERY:
        date = job_delivery_datetime;
        break;
      case MOBILE_WORKFORCE:
        return getStartTime();
      case APPOINTMENT:
        return getStartTime();
    }
    date = Utils.assign(date, "N/A");
    return DateUtils.getInstance().parseDateAs(date, "dd MMMM, hh:mm aa");
  }

  /**
   * Pickup and delivery use their own datetime; every other type, NONE included, uses the start
   * datetime. Date and 24-hour time, largest unit first, so the text sorts in time order.
   */
  public String getTimeOfTaskForSorting() {
    String date = "";
    switch (getTaskType()) {
      case PICK_UP:
        date = job_pickup_datetime;
        break;
      case DELIVERY:
        date = job_delivery_datetime;
        break;
      default:
        date = job_pickup_datetime;
    }
    date = Utils.assign(date, "N/A");
    return DateUtils.getInstance().parseDateAs(date, "yyyy-MM-dd HH:mm");
  }

  /**
   * Takes the text before the first space of the delivery datetime for DELIVERY, or of the pickup
   * datetime otherwise, and parses it as a date. The chosen datetime must be non-null, since split
   * is called on it directly.
   */
  public Date getOnlyDateOfTask() {
    switch (getTaskType()) {
      case DELIVERY:
        String[] split = job_delivery_datetime.split(" ");
        return DateUtils.getInstance().getDate(split[0]);
      default:
        String[] temp = job_pickup_datetime.split(" ");
        return DateUtils.getInstance().getDate(temp[0]);

    }
  }

  /**
   * Same split as getOnlyDateOfTask but returns the date text unparsed; it needs the same non-null
   * datetime.
   */
  public String getDateAsString() {
    switch (getTaskType()) {
      case DELIVERY:
        String[] split = job_delivery_datetime.split(" ");
        return split[0];
      default:
        String[] temp = job_pickup_datetime.split(" ");
        return temp[0];

    }
  }

  /**
   * Start is always the pickup datetime and end the delivery datetime, whatever the task type.
   */
  public String getStartTime() {
    return DateUtils.getInstance().parseDateAs(Utils.assign(job_pickup_datetime, "N/A"), "dd MMMM, hh:mm aa");
  }

  public String getEndTime() {
    return DateUtils.getInstance().parseDateAs(Utils.assign(job_delivery_datetime, "N/A"), "dd MMMM, hh:mm aa");
  }

  public TaskType getTaskType() {
    // The assignment inside the conditional fills the cache on first use, so later calls skip
    // parsing job_type.
    return taskType == null ? taskType = TaskType.getTaskByValue(Utils.toInt(job_type)) : taskType;
  }

  /**
   * Null addresses come back as an empty string.
   */
  public String getJobAddress() {
    switch (getTaskType()) {
      case PICK_UP:
        return job_pickup_address == null ? "" : job_pickup_address;
      default:
        return job_address == null ? "" : job_address;
    }
  }

  /**
   * NONE gets an empty name, PICK_UP the pickup contact name, every other type the customer name.
   */
  public String getCustomerName() {
    switch (getTaskType()) {
      case PICK_UP:
        return job_pickup_name == null ? "" : job_pickup_name;
      case NONE:
        return "";
      default:
        return customer_username == null ? "" : customer_username;
    }
  }

  /**
   * Terminal statuses: successful, failed, partial, declined and canceled.
   */
  public boolean isCompleted() {
    TaskStatus taskStatus = getTaskStatus();
    return taskStatus == SUCCESSFUL || taskStatus == TaskStatus.FAILED
        || taskStatus == TaskStatus.PARTIAL || taskStatus == TaskStatus.DECLINED
        || taskStatus == TaskStatus.CANCELED;
  }

  /**
   * STARTED counts as editable only when no arrive step exists; once an arrive step exists, only
   * ARRIVED is editable.
   */
  public boolean isEditable() {
    TaskStatus taskStatus = getTaskStatus();
    return (taskStatus == STARTED && !hasArriveOption()) || taskStatus == TaskStatus.ARRIVED;
  }

  public boolean isInProgress() {
    TaskStatus taskStatus = getTaskStatus();
    return taskStatus == ACCEPTED || taskStatus == STARTED
        || taskStatus == ARRIVED || taskStatus == ACKNOWLEDGED;
  }

  public boolean isSuccessful() {
    return getTaskStatus() == TaskStatus.SUCCESSFUL;
  }

  public TaskStatus getTaskStatus() {
    return TaskStatus.getTaskStatusByValue(Utils.toInt(job_status));
  }

  /**
   * An ACCEPTED task whose accept option allows no decline is described as ACKNOWLEDGED. For
   * example, accept value 0 or a missing field makes isDecline false, so the ACKNOWLEDGED passive
   * text is shown.
   */
  public int getTaskStatusDescription() {
    TaskStatus status = getTaskStatus();
    if (status == ACCEPTED && (!isDecline())) {
      status = TaskStatus.ACKNOWLEDGED;
    }

    return status.passiveResourceId;
  }

  /**
   * Walks the forward workflow. From ASSIGNED, accept value 0, 1 or missing gives ACCEPTED, while
   * value 2 skips straight to STARTED. From STARTED, arrived value 1 gives ARRIVED, otherwise
   * SUCCESSFUL. ACCEPTED goes to STARTED, ARRIVED to SUCCESSFUL, and every other status to NONE.
   */
  public TaskStatus getNextPositiveStatus() {
    switch (getTaskStatus()) {
      case ASSIGNED:
        return hasAcceptOption() ? TaskStatus.ACCEPTED : TaskStatus.STARTED;
      case ACCEPTED:
        return TaskStatus.STARTED;
      case STARTED:
        return hasArriveOption() ? ARRIVED : TaskStatus.SUCCESSFUL;
      case ARRIVED:
        return TaskStatus.SUCCESSFUL;
      default:
        return TaskStatus.NONE;
    }
  }

  /**
   * Maps accept_button to a status code: 0 gives ACKNOWLEDGED, 2 gives OK, any other value
   * ACCEPTED.
   */
  public int getNextPositiveStatusNotification() {
    try {
      switch (getAccept_button()) {
        case 0:
          return ACKNOWLEDGED.value;
        case 2:
          return OK.value;
        default:
          return TaskStatus.ACCEPTED.value;

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return TaskStatus.ACCEPTED.value;
  }

  /**
   * Mirror of getNextPositiveStatus for the refusing action.
   */
  public TaskStatus getNextNegativeStatus() {
    switch (getTaskStatus()) {
      case ASSIGNED:
        AppOptionalField appOptionalField = getAppOptionalField("accept");
        int i = appOptionalField == null ? 0 : Utils.toInt(appOptionalField.getValue());
        // Accept value 2 turns refusal into CANCELED; 0, 1 or a missing field gives DECLINED.
        return i == 2 ? CANCELED : DECLINED;
      case ACCEPTED:
        return TaskStatus.CANCELED;
      case STARTED:
        appOptionalField = getAppOptionalField("arrived");
        i = appOptionalField == null ? 0 : Utils.toInt(appOptionalField.getValue());
        // With an arrive step, refusing from STARTED cancels; without one, it fails.
        return i == 1 ? TaskStatus.CANCELED : TaskStatus.FAILED;
      case ARRIVED:
        return TaskStatus.FAILED;
      default:
        return TaskStatus.NONE;
    }
  }

  /**
   * accept_button 2 gives CANCELED, 1 gives DECLINED, anything else NONE.
   */
  public int getNextNegativeStatusNotification() {
    try {
      switch (getAccept_button()) {
        case 2:
          return TaskStatus.CANCELED.value;
        case 1:
          return TaskStatus.DECLINED.value;
        default:
          return TaskStatus.NONE.value;

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return TaskStatus.DECLINED.value;
  }

  /**
   * Label for the forward button, based on the next status rather than the current one. ACCEPTED
   * reads as accept only when declining is allowed, otherwise as acknowledge. ARRIVED uses its
   * passive text; everything else uses the next status's active text.
   */
  public int getNextPositiveStatusText() {
    TaskStatus nextPositiveStatus = getNextPositiveStatus();
    switch (nextPositiveStatus) {
      case ACCEPTED:
        return (isDecline() ? TaskStatus.ACCEPTED : TaskStatus.ACKNOWLEDGED).activeResourceId;
      case ARRIVED:
        return TaskStatus.ARRIVED.passiveResourceId;

    }
    return nextPositiveStatus.activeResourceId;
  }

  /**
   * Keyed on the next positive status, so the refusing label lines up with the forward button:
   * ACCEPTED pairs with decline, STARTED and ARRIVED with cancel, SUCCESSFUL with the FAILED
   * passive text.
   */
  public int getNextNegativeStatusText() {
    TaskStatus nextPositiveStatus = getNextPositiveStatus();
    switch (nextPositiveStatus) {
      case ACCEPTED:
        return DECLINED.activeResourceId;
      case STARTED:
      case ARRIVED:
        return CANCELED.activeResourceId;
      case SUCCESSFUL:
        return TaskStatus.FAILED.passiveResourceId;
    }
    return TaskStatus.NONE.activeResourceId;
  }

  /**
   * Same choice as getNextPositiveStatusText but returns the taxi text resources.
   */
  public int getNextPositiveStatusTaxiText() {
    TaskStatus nextPositiveStatus = getNextPositiveStatus();
    switch (nextPositiveStatus) {
      case ACCEPTED:
        return (isDecline() ? TaskStatus.ACCEPTED : TaskStatus.ACKNOWLEDGED).taxiResourceId;
      case ARRIVED:
        return TaskStatus.ARRIVED.taxiResourceId;
    }
    return nextPositiveStatus.taxiResourceId;
  }

  /**
   * Taxi-text counterpart of getNextNegativeStatusText with the same mapping.
   */
  public int getNextNegativeStatusTaxiText() {
    TaskStatus nextPositiveStatus = getNextPositiveStatus();
    switch (nextPositiveStatus) {
      case ACCEPTED:
        return DECLINED.taxiResourceId;
      case STARTED:
      case ARRIVED:
        return CANCELED.taxiResourceId;
      case SUCCESSFUL:
        return TaskStatus.FAILED.taxiResourceId;
    }
    return TaskStatus.NONE.taxiResourceId;
  }


  /**
   * For PICK_UP, the pickup phone is used and customer_phone is the fallback when the pickup phone
   * comes back empty.
   */
  public String getPhoneNumber() {
    switch (getTaskType()) {
      case PICK_UP:
        String number = Utils.assign(job_pickup_phone);
        return number.isEmpty() ? customer_phone : number;
      default:
        return Utils.assign(customer_phone);
    }
  }

  public LatLng getLatLng() {
    String lat;
    String lng;
    switch (getTaskType()) {
      case PICK_UP:
        lng = this.job_pickup_longitude;
        lat = this.job_pickup_latitude;
        break;
      default:
        lng = this.job_longitude;
        lat = this.job_latitude;
    }
    return new LatLng(Utils.toDouble(lat), Utils.toDouble(lng));
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (o instanceof NewTask) {
      NewTask newTask = (NewTask) o;
      return  Utils.assign(customer_email).equals(Utils.assign(newTask.customer_email))
          && Utils.assign(customer_phone).equals(Utils.assign(newTask.customer_phone))
          && Utils.assign(customer_username).equals(Utils.assign(newTask.customer_username))
          && Utils.assign(job_address).equals(Utils.assign(newTask.job_address))
          && Utils.assign(job_delivery_datetime).equals(Utils.assign(newTask.job_delivery_datetime))
          && Utils.assign(job_description).equals(Utils.assign(newTask.job_description))
          && Utils.assign(product_tags).equals(Utils.assign(newTask.product_tags))
          && Utils.assign("" + job_id).equals(Utils.assign("" + newTask.job_id))
          && Utils.assign(job_latitude).equals(Utils.assign(newTask.job_latitude))
          && Utils.assign(job_longitude).equals(Utils.assign(newTask.job_longitude))

          && Utils.assign(has_pickup).equals(Utils.assign(newTask.has_pickup))
          && Utils.assign(job_pickup_address).equals(Utils.assign(newTask.job_pickup_address))
          && Utils.assign(job_pickup_datetime).equals(Utils.assign(newTask.job_pickup_datetime))
          && Utils.assign(job_pickup_latitude).equals(Utils.assign(newTask.job_pickup_latitude))
          && Utils.assign(job_pickup_longitude).equals(Utils.assign(newTask.job_pickup_longitude))
          && Utils.assign(job_pickup_name).equals(Utils.assign(newTask.job_pickup_name))
          && Utils.assign(job_pickup_phone).equals(Utils.assign(newTask.job_pickup_phone))
          && Utils.assign(job_status).equals(Utils.assign(newTask.job_status))
          && Utils.assign(job_time).equals(Utils.assign(newTask.job_time))
          && Utils.assign(job_type).equals(Utils.assign(newTask.job_type))
          && Utils.assign(m).equals(Utils.assign(newTask.m));
    }
    return false;
  }

  /**
   * Equal tasks have the same job_id text, so they share this hash.
   */
  @Override
  public int hashCode() {
    return ("" + job_id).hashCode();
  }

  /**
   * Vertical 1 overrides the task type label with the taxi string.
   */
  public String getTaskTypeText(Context context) {
    return context.getString(getVertical() == 1 ? R.string.taxi : getTaskType().resourceId);
  }

  public String getProduct_tags() {
    return product_tags == null ? "" : product_tags;
  }

  public void setProduct_tags(String product_tags) {
    this.product_tags = product_tags;
  }

  /**
   * Builds a new rounded rectangle each call, corner radius 3dp converted to pixels, filled with
   * the status colour.
   */
  public Drawable getTaskStatusDrawable(Context context) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(Utils.convertDpToPixels(context, 3.0F));
    int colorResourceId = getTaskStatus().colorResourceId;
    // From API 23 the colour lookup takes a theme argument; the single-argument form is used on
    // older devices.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      drawable.setColor(context.getResources().getColor(colorResourceId, null));
    } else {
      drawable.setColor(context.getResources().getColor(colorResourceId));
    }
    return drawable;
  }

  public int getSelectedMarkerIcon() {
    return getTaskStatus().selectedMarkerResourceId;
  }

  public int getMarkerIcon() {
    return getTaskStatus().markerResourceId;
  }

  /**
   * Rounded badge filled with the task type colour and outlined in the app text colour.
   */
  public GradientDrawable getTaskTypeColor(Context context) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(Utils.convertDpToPixels(context, 3.0F));
    // GradientDrawable stroke width is in pixels, so this outline stays 1px at every density.
    drawable.setStroke(1, context.getResources().getColor(R.color.app_text_color));
    drawable.setColor(context.getResources().getColor(getTaskType().colorResourceId));
    return drawable;
  }

  /**
   * Accept value 1 or 2 allows declining. Together with hasAcceptOption: 0 or missing means accept
   * only, 1 both, and 2 decline only.
   */
  public boolean isDecline() {
    AppOptionalField appOptionalField = getAppOptionalField("accept");
    int declineOption = appOptionalField == null ? 0 : Utils.toInt(appOptionalField.getValue());
    return declineOption == 1 || declineOption == 2;

  }

  /**
   * True only when the failed_btn field exists and its value parses to 1; cancel_btn below uses
   * the same test.
   */
  public boolean isFailedOption() {
    AppOptionalField appOptionalField = getAppOptionalField("failed_btn");
    return appOptionalField != null && Utils.toInt(appOptionalField.getValue()) == 1;

  }

  public boolean isCancelOption() {
    AppOptionalField appOptionalField = getAppOptionalField("cancel_btn");
    return appOptionalField != null && Utils.toInt(appOptionalField.getValue()) == 1;

  }

  /**
   * Needs fields, its reference image list and at least one entry.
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

  /**
   * Shared test behind hasNotes, hasBarcode, hasImages and hasSignature: the field must exist and
   * its value parse to 1.
   */
  public boolean hasAppOptionalField(String key) {
    AppOptionalField optionalField = getAppOptionalField(key);
    return optionalField != null && Utils.toInt(optionalField.getValue()) == 1;
  }

  /**
   * Looks at the required flag instead of the value, so a field can be shown but optional.
   */
  public boolean isAppOptionalFieldMandatory(String key) {
    AppOptionalField optionalField = getAppOptionalField(key);
    return optionalField != null && Utils.toInt(optionalField.getRequired()) == 1;
  }

  /**
   * Linear search by label returning the first match, or null when the key, fields or the list is
   * null, or nothing matches.
   */
  public AppOptionalField getAppOptionalField(String key) {
    if (key == null) {
      return null;
    }
    if (fields == null) {
      return null;
    }
    ArrayList<AppOptionalField> appOptionalFields = fields.getApp_optional_fields();
    if (appOptionalFields == null) {
      return null;
    }
    for (AppOptionalField field : appOptionalFields) {
      // equals is called on the label, so every field in the list needs a non-null label.
      if (field.getLabel().equals(key)) {
        return field;
      }
    }
    return null;
  }

  /**
   * False when fields or its custom field list is null, or the list is empty.
   */
  public boolean hasCustomFields() {
    if (fields == null) {
      return false;
    }
    ArrayList<CustomField> customFields = fields.getCustom_field();
    return customFields != null && customFields.size() > 0;
  }

  /**
   * Only a pickup task can link a delivery, and only a delivery task can link a pickup; a zero id
   * counts as no link.
   */
  public boolean hasDelivery() {
    return getTaskType() == TaskType.PICK_UP && delivery_job_id != 0;
  }

  public boolean hasPickup() {
    return getTaskType() == TaskType.DELIVERY && pickup_job_id != 0;
  }

  public String getPickupJobId() {
    return Utils.assign("" + pickup_job_id);
  }

  /**
   * The arrived value must parse to 1; a missing field counts as 0.
   */
  public boolean hasArriveOption() {
    AppOptionalField appOptionalField = getAppOptionalField("arrived");
    int arriveOption = appOptionalField == null ? 0 : Utils.toInt(appOptionalField.getValue());
    return arriveOption == 1;
  }

  /**
   * Accept value 0 or 1, or a missing field, lets the task pass through ACCEPTED.
   */
  public boolean hasAcceptOption() {
    AppOptionalField appOptionalField = getAppOptionalField("accept");
    int declineOption = appOptionalField == null ? 0 : Utils.toInt(appOptionalField.getValue());
    return declineOption == 0 || declineOption == 1;
  }

  /**
   * Slider and masking follow the same pattern: present with value 1, otherwise false.
   */
  public boolean hasSliders() {
    AppOptionalField appOptionalField = getAppOptionalField("slider");
    int sliderOption = appOptionalField == null ? 0 : Utils.toInt(appOptionalField.getValue());
    return sliderOption == 1;
  }

  public boolean hasMasking() {
    AppOptionalField appOptionalField = getAppOptionalField("masking");
    int masking = appOptionalField == null ? 0 : Utils.toInt(appOptionalField.getValue());
    return masking == 1;
  }


  /**
   * True when payment_status parses to 0.
   */
  public boolean hasPayment() {
    return Utils.toInt(payment_status) == 0;
  }

  /**
   * Null gives 0; any other text goes straight to Double.parseDouble.
   */
  public double getDistance() {
    return total_distance_travelled == null ? 0 : Double.parseDouble(total_distance_travelled);
  }

  /**
   * Scales the parsed value by 1000 and truncates toward zero: 12.5 gives 12500, 1.2345 gives
   * 1234. Null or unparsable text returns 0.
   */
  public long getRideTimeTillArrived() {
    try {
      return total_time == null ? 0 : (long) (Double.parseDouble(total_time) * 1000);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  public int getVertical() {
    return vertical == null ? 0 : Utils.toInt(vertical);
  }

  /**
   * Stored back as decimal text so getVertical parses it the same way as values set from data.
   */
  public void setVertical(int vertical) {
    this.vertical = "" + vertical;
  }

  /**
   * Only this setter writes linkedStatus; the value is lost when the task is parcelled.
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
   * Resolves related_job_type through RelatedTaskType and returns its string resource id.
   */
  public int getRelatedTaskText() {
    return Constants.RelatedTaskType.getRelatedTaskTypeByValue(related_job_type).resourceId;
  }

  public long getTime_left_in_seconds() {
    return time_left_in_seconds;
  }

  public void setTime_left_in_seconds(long time_left_in_seconds) {
    this.time_left_in_seconds = time_left_in_seconds;
  }

  public int getJust_now() {
    return just_now;
  }

  public int getParentJobID() {
    return parentJobID;
  }

  public void setParentJobID(int parentJobID) {
    this.parentJobID = parentJobID;
  }

  public long getParentJobTimer() {
    return parentJobTimer;
  }

  public void setParentJobTimer(long parentJobTimer) {
    this.parentJobTimer = parentJobTimer;
  }

  public int getAccept_button() {
    return accept_button;
  }

  public void setJust_now(int just_now) {
    this.just_now = just_now;
  }

  public void setJob_id(long job_id) {
    this.job_id = job_id;
  }

  public void setAccept_button(int accept_button) {
    this.accept_button = accept_button;
  }

  public boolean isTimerExpired() {
    return timerExpired;
  }

  public void setTimerExpired(boolean timerExpired) {
    this.timerExpired = timerExpired;
  }

  /**
   * Framework entry point for unparcelling; it delegates to the Parcel constructor, so both must
   * agree with writeToParcel.
   */
  public static Creator<NewTask> CREATOR = new Creator<NewTask>() {
    @Override
    public NewTask createFromParcel(Parcel source) {
      return new NewTask(source);
    }

    @Override
    public NewTask[] newArray(int size) {
      return new NewTask[size];
    }
  };

}
