/*
 * Holds a fleet member's profile, settings and feature flags as received from the server, and
 * passes them between Android components as a Parcelable. Many flags arrive as strings and are
 * turned into ints by their getters through Utils.toInt. Int flags count as enabled only when they
 * equal 1. The Parcel constructor and writeToParcel share one fixed field order that must stay
 * identical. replicate copies every field that equals compares, so a copy taken before editing can
 * later be compared with the edited object to detect changes.
 */
package com.obvalin.model;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.obvalin.R;
import com.obvalin.utility.Utils;

import java.util.ArrayList;
import java.util.Objects;

public class FleetInfo implements Parcelable {
    /**
     * Parcel uses this to rebuild instances through the Parcel constructor; newArray only
     * allocates an empty array of the requested size.
     */
    public static Creator<FleetInfo> CREATOR = new Creator<FleetInfo>() {
        public FleetInfo createFromParcel(Parcel source) {
            return new FleetInfo(source);
        }

        public FleetInfo[] newArray(int size) {
            return new FleetInfo[size];
        }
    };

    private String fleet_id;
    private String email;
    private String access_token;
    private String password;
    private String phone;
    private String latitude;
    private String longitude;
    private String location_update_datetime;
    private String fleet_image;
    private String fleet_thumb_image;
    private String device_type;
    private String device_token;
    private String app_versioncode;
    private String verification_token;
    private int registration_status;
    private int day_service_select;
    private String transport_type;
    private String transport_desc;
    private String license;
    private String color;
    private String user_id;
    private String is_active;
    private String is_available;
    private String status;
    private String creation_datetime;
    private String last_login_datetime;
    private String timezone;
    private String name;
    /**
     * Parsed by getLocationModeType, where a Utils.toInt result of -1 becomes 1.
     */
    private String battery_usage;
    /**
     * Read as an int through getRoutingStatus; the two fields after it are likewise converted by
     * their getters rather than exposed raw.
     */
    private String has_routing;
    private String has_invoicing_module;
    private String app_caching;
    /**
     * Both calendar flags count as enabled only when they are non-null and parse to 1; see
     * isEditAvailability and isViewSchedule.
     */
    private String fleet_calendar__edit_status;
    private String fleet_calendar__view_status;
    private String layout_type;
    /**
     * Create task enable status
     */
    private String create_task;
    /**
     * Only the first element is shown as the selected team, and setSelectedTeam replaces the whole
     * list with one entry.
     */
    private ArrayList<Team> teams;
    /**
     * isTaxiTask is true only when this list is non-null and non-empty, and getTaxiTask returns
     * element 0.
     */
    private ArrayList<Task> taxi_rides;
    private String enable_UDP;
    private int availability_days_limit;
    private String signup_template_name;
    /**
     * Unlike teams, taxi_rides and app_web_view_token, this list is rebuilt with
     * createTypedArrayList, so a list written as null comes back as null.
     */
    private ArrayList<CustomField> signup_template_data;
    private String fleet_signup_otp_message;
    private String fleet_signup_info;
    private String admin_action_message;

    //region Dashboard fields
    private int earnings;
    //endregion

    //For Job feedback
    private int rating_comments = 0;
    /**
     * Int flags from here down to barcode are treated as enabled only when exactly 1; any other
     * value, including the default 0, means off.
     */
    private int show_team = 0;

    private int is_team_enabled = 0;
    private int is_tags_enabled = 0;

    // Chat var
    private int fugu_chat;

    //attendance var
    private int attendance_status, attendance_management, face_authentication, is_face_profile_image;

    //app_web_view varaibles
    private int app_web_view;
    /**
     * isFuguChatEnable needs this to be non-null as well as fugu_chat == 1, so chat stays off
     * while the token is null.
     */
    private String fugu_token;
    private int fleet_signup;
    /**
     * isAppWebViewEnable requires this list to be non-null in addition to app_web_view == 1.
     */
    private ArrayList<DynamicMenuOptions> app_web_view_token;
    private int nexus;
    private int barcode;
    /**
     * Custom labels for chat and tasks; a null or empty value falls back to a string resource in
     * getFuguChatName and getTaskName.
     */
    private String call_fugu_as;
    private String call_tasks_as;

    /**
     * Leaves every field at its default: strings and lists null, ints 0 unless initialised above.
     * replicate starts from this state.
     */
    public FleetInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change on one side must be
     * mirrored on the other, or every later field is read from the wrong position.
     */
    public FleetInfo(Parcel in) {
        fleet_id = in.readString();
        email = in.readString();
        access_token = in.readString();
        password = in.readString();
        phone = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        location_update_datetime = in.readString();
        fleet_image = in.readString();
        fleet_thumb_image = in.readString();
        device_type = in.readString();
        device_token = in.readString();
        app_versioncode = in.readString();
        verification_token = in.readString();
        registration_status = in.readInt();
        day_service_select = in.readInt();
        transport_type = in.readString();
        transport_desc = in.readString();
        license = in.readString();
        color = in.readString();
        user_id = in.readString();
        is_active = in.readString();
        is_available = in.readString();
        status = in.readString();
        creation_datetime = in.readString();
        last_login_datetime = in.readString();
        timezone = in.readString();
        name = in.readString();
        battery_usage = in.readString();
        has_routing = in.readString();
        has_invoicing_module = in.readString();
        app_caching = in.readString();
        fleet_calendar__edit_status = in.readString();
        fleet_calendar__view_status = in.readString();
        layout_type = in.readString();
        create_task = in.readString();
        // The three lists filled with readTypedList are created empty first, so after unparcelling
        // they are never null.
        teams = new ArrayList<>();
        taxi_rides = new ArrayList<>();
        in.readTypedList(teams, Team.CREATOR);
        in.readTypedList(taxi_rides, Task.CREATOR);
        enable_UDP = in.readString();
        availability_days_limit = in.readInt();
        signup_template_name = in.readString();
        signup_template_data = in.createTypedArrayList(CustomField.CREATOR);
        fleet_signup_otp_message = in.readString();
        fleet_signup_info = in.readString();
        admin_action_message = in.readString();
        earnings = in.readInt();
        rating_comments = in.readInt();
        fugu_chat = in.readInt();
        attendance_status = in.readInt();
        attendance_management = in.readInt();
        face_authentication = in.readInt();
        is_face_profile_image = in.readInt();
        app_web_view = in.readInt();
        fugu_token = in.readString();
        fleet_signup = in.readInt();
        app_web_view_token = new ArrayList<>();
        in.readTypedList(app_web_view_token, DynamicMenuOptions.CREATOR);
        nexus = in.readInt();
        barcode = in.readInt();
        show_team = in.readInt();
        show_tags = in.readInt();
        is_team_enabled = in.readInt();
        is_tags_enabled = in.readInt();
        call_fugu_as = in.readString();
        call_tasks_as = in.readString();
    }

    public String getFleet_id() {
        return fleet_id;
    }

    /**
     * For example, a Utils.toInt result of 2 returns 2 and a result of -1 returns 1.
     */
    public int getLocationModeType() {
        int mode = Utils.toInt(battery_usage);
        return mode == -1 ? 1 : mode;
    }

    /**
     * Declared after the methods but still parcelled: it is written right after show_team and read
     * back in the same position.
     */
    private int show_tags;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read by the Parcel constructor; keep both in step when
        // adding or removing a field.
        dest.writeString(fleet_id);
        dest.writeString(email);
        dest.writeString(access_token);
        dest.writeString(password);
        dest.writeString(phone);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(location_update_datetime);
        dest.writeString(fleet_image);
        dest.writeString(fleet_thumb_image);
        dest.writeString(device_type);
        dest.writeString(device_token);
        dest.writeString(app_versioncode);
        dest.writeString(verification_token);
        dest.writeInt(registration_status);
        dest.writeInt(day_service_select);
        dest.writeString(transport_type);
        dest.writeString(transport_desc);
        dest.writeString(license);
        dest.writeString(color);
        dest.writeString(user_id);
        dest.writeString(is_active);
        dest.writeString(is_available);
        dest.writeString(status);
        dest.writeString(creation_datetime);
        dest.writeString(last_login_datetime);
        dest.writeString(timezone);
        dest.writeString(name);
        dest.writeString(battery_usage);
        dest.writeString(has_routing);
        dest.writeString(has_invoicing_module);
        dest.writeString(app_caching);
        dest.writeString(fleet_calendar__edit_status);
        dest.writeString(fleet_calendar__view_status);
        dest.writeString(layout_type);
        dest.writeString(create_task);
        dest.writeTypedList(teams);
        dest.writeTypedList(taxi_rides);
        dest.writeString(enable_UDP);
        dest.writeInt(availability_days_limit);
        dest.writeString(signup_template_name);
        dest.writeTypedList(signup_template_data);
        dest.writeString(fleet_signup_otp_message);
        dest.writeString(fleet_signup_info);
        dest.writeString(admin_action_message);
        dest.writeInt(earnings);
        dest.writeInt(rating_comments);
        dest.writeInt(fugu_chat);
        dest.writeInt(attendance_status);
        dest.writeInt(attendance_management);
        dest.writeInt(face_authentication);
        dest.writeInt(is_face_profile_image);
        dest.writeInt(app_web_view);
        dest.writeString(fugu_token);
        dest.writeInt(fleet_signup);
        dest.writeTypedList(app_web_view_token);
        dest.writeInt(nexus);
        dest.writeInt(barcode);
        dest.writeInt(show_team);
        dest.writeInt(show_tags);
        dest.writeInt(is_team_enabled);
        dest.writeInt(is_tags_enabled);
        dest.writeString(call_fugu_as);
        dest.writeString(call_tasks_as);
    }

    @Override
    public String toString() {
        // Gson serializes every non-transient field, nested lists included, and a new Gson
        // instance is built on each call.
        return new Gson().toJson(this);
    }

    @Override
    public boolean equals(Object object) {
        // Only identity and profile fields are compared. The nine strings are each passed through
        // Utils.assign on both sides, and teams and app_web_view_token are compared with the
        // null-safe Objects.equals, which relies on the element types' equals. Tokens, location,
        // flags and other fields are ignored, so two objects that differ only there are equal.
        boolean retVal = false;
        if (object instanceof FleetInfo) {
            FleetInfo other = (FleetInfo) object;
            if (Utils.assign(this.fleet_id).equals(Utils.assign(other.fleet_id))
                    && Utils.assign(this.email).equals(Utils.assign(other.email))
                    && Utils.assign(this.phone).equals(Utils.assign(other.phone))
                    && Utils.assign(this.fleet_image).equals(Utils.assign(other.fleet_image))
                    && Utils.assign(this.transport_type).equals(Utils.assign(other.transport_type))
                    && Utils.assign(this.transport_desc).equals(Utils.assign(other.transport_desc))
                    && Utils.assign(this.license).equals(Utils.assign(other.license))
                    && Utils.assign(this.color).equals(Utils.assign(other.color))
                    && Utils.assign(this.name).equals(Utils.assign(other.name))
                    && Objects.equals(this.teams, other.teams)
                    && Objects.equals(this.app_web_view_token, other.app_web_view_token)) {
                retVal = true;
            }
        }
        return retVal;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getFleet_image() {
        return fleet_image;
    }

    public void setFleet_image(String fleet_image) {
        this.fleet_image = fleet_image;
    }

    /**
     * Sets the int flag read by isTeamEnabled, which is true only for 1.
     */
    public void setIsTeamenabled(int is_team_enabled) {
        this.is_team_enabled = is_team_enabled;
    }

    public int getRegistration_status() {
        return registration_status;
    }

    public void setRegistration_status(int registration_status) {
        this.registration_status = registration_status;
    }

    public String getTransport_type() {
        return transport_type;
    }

    public void setTransport_type(String transport_type) {
        this.transport_type = transport_type;
    }

    public String getTransport_desc() {
        return transport_desc;
    }

    public void setTransport_desc(String transport_desc) {
        this.transport_desc = transport_desc;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIs_available() {
        return is_available;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Team> getTeams() {
        return teams;
    }

    public void setTeams(ArrayList<Team> teams) {
        this.teams = teams;
    }

    public ArrayList<DynamicMenuOptions> getApp_web_view_token() {
        return app_web_view_token;
    }


    /**
     * @return copy of the profile fields
     */
    public FleetInfo replicate() {
        // Copies strings by reference, and copies the two lists into new ArrayList instances
        // holding the same elements. Adding or removing entries on the copy leaves the original
        // list intact, but edits to a shared element affect both. Every field that equals compares
        // is copied, so a fresh replica equals its source; fields not copied stay at their
        // defaults.
        FleetInfo fleetInfo = new FleetInfo();
        fleetInfo.fleet_id = fleet_id;
        fleetInfo.email = email;
        fleetInfo.phone = phone;
        fleetInfo.fleet_image = fleet_image;
        fleetInfo.fleet_thumb_image = fleet_thumb_image;
        fleetInfo.transport_type = transport_type;
        fleetInfo.transport_desc = transport_desc;
        fleetInfo.license = license;
        fleetInfo.color = color;
        fleetInfo.user_id = user_id;
        fleetInfo.is_active = is_active;
        fleetInfo.is_available = is_available;
        fleetInfo.name = name;
        // A null list stays null on the copy, which keeps the copy equal to its source.
        if (teams != null) {
            fleetInfo.teams = new ArrayList<>();
            fleetInfo.teams.addAll(teams);
        }
        if (app_web_view_token != null) {
            fleetInfo.app_web_view_token = new ArrayList<>();
            fleetInfo.app_web_view_token.addAll(app_web_view_token);
        }
        return fleetInfo;
    }

    public int getRoutingStatus() {
        // Returns the Utils.toInt result itself, not a boolean, so callers interpret the code.
        return Utils.toInt(has_routing);
    }

    public int getInvoicingModuleStatus() {
        return Utils.toInt(has_invoicing_module);
    }

    public int getApp_caching() {
        return Utils.toInt(app_caching);
    }

    public boolean isNexus() {
        return nexus == 1;
    }

    //region availability schedule handling
    public boolean isEditAvailability() {
        // The null check runs first; any value that does not parse to 1 reads as disabled.
        return fleet_calendar__edit_status != null && Utils.toInt(fleet_calendar__edit_status) == 1;
    }

    public void setFleet_calendar__edit_status(String fleet_calendar__edit_status) {
        this.fleet_calendar__edit_status = fleet_calendar__edit_status;
    }

    public boolean isViewSchedule() {
        return fleet_calendar__view_status != null && Utils.toInt(fleet_calendar__view_status) == 1;
    }

    public void setFleet_calendar__view_status(String fleet_calendar__view_status) {
        this.fleet_calendar__view_status = fleet_calendar__view_status;
    }
    //endregion

    public int getLayoutType() {
        return Utils.toInt(layout_type);
    }

    public void setLayoutType(String layout_type) {
        this.layout_type = layout_type;
    }

    public boolean isCreateTaskEnable() {
        // Enabled only when create_task is present and parses to 1.
        return create_task != null && Utils.toInt(create_task) == 1;
    }

    public boolean isTaxiTask() {
        return taxi_rides != null && taxi_rides.size() > 0;
    }

    public boolean isUdpEnable() {
        return Utils.toInt(enable_UDP) == 1;
    }

    //region Dashboard Fields

    public boolean isEarningsEnable() {
        return earnings == 1;
    }

    //End Dashboard Fields

    public boolean isFuguChatEnable() {
        // Both conditions are needed: a flag of 1 without a token still reports chat as disabled.
        return fugu_chat == 1 && fugu_token != null;
    }

    public boolean isPunched() {
        return attendance_status == 1;
    }

    public boolean isAttendanceEnabled() {
        return attendance_management == 1;
    }

    public boolean isFaceAuthenticationEnabled() {
        return face_authentication == 1;
    }

    public String getFuguChatName(Context context) {
        // If call_fugu_as is null or empty, the localized chat resource string is returned;
        // otherwise the server label is returned unchanged.
        return (call_fugu_as == null || call_fugu_as.isEmpty()) ? context.getString(R.string.chat) : call_fugu_as;
    }

    public String getTaskName(Context context) {
        return (call_tasks_as == null || call_tasks_as.isEmpty()) ? context.getString(R.string.task) : call_tasks_as;
    }

    public boolean isFaceProfileImageAvailable() {
        return is_face_profile_image == 1;
    }

    public void setAttendance_status(int attendance_status) {
        this.attendance_status = attendance_status;
    }

    public void setAttendance_management(int attendance_management) {
        this.attendance_management = attendance_management;
    }

    public void setFace_authentication(int face_authentication) {
        this.face_authentication = face_authentication;
    }

    public void setIs_face_profile_image(int is_face_profile_image) {
        this.is_face_profile_image = is_face_profile_image;
    }

    public boolean isAppWebViewEnable() {
        // Both parts are required: a flag of 1 with a null token list still reports the web view
        // as disabled.
        return app_web_view == 1 && app_web_view_token != null;
    }

    public String getFugu_token() {
        return fugu_token;
    }

    public int getFleet_Signup() {
        return fleet_signup;
    }

    public boolean isRatingAndCommentEnable() {
        return rating_comments == 1;
    }

    public Task getTaxiTask() {
        // Call only after isTaxiTask returns true. On an empty list get(0) throws
        // IndexOutOfBoundsException, and on a null list it throws NullPointerException.
        return taxi_rides.get(0);
    }

    public int getAvailability_days_limit() {
        // Zero, the default when no value was set, maps to 7. For example, 14 stays 14 and 0
        // becomes 7.
        return availability_days_limit == 0 ? 7 : availability_days_limit;
    }

    public void setAvailability_days_limit(int availability_days_limit) {
        this.availability_days_limit = availability_days_limit;
    }

    public ArrayList<CustomField> getSignup_template_data() {
        return signup_template_data;
    }

    public void setSignup_template_data(ArrayList<CustomField> signup_template_data) {
        this.signup_template_data = signup_template_data;
    }

    public String getFleet_signup_otp_message() {
        // Returns the stored message passed through Utils.assign; the next two message getters do
        // the same, while their setters store values unchanged.
        return Utils.assign(fleet_signup_otp_message);
    }

    public void setFleet_signup_otp_message(String fleet_signup_otp_message) {
        this.fleet_signup_otp_message = fleet_signup_otp_message;
    }

    public String getFleet_signup_info() {
        return Utils.assign(fleet_signup_info);
    }

    public void setFleet_signup_info(String fleet_signup_info) {
        this.fleet_signup_info = fleet_signup_info;
    }

    public String getAdmin_action_message() {
        return Utils.assign(admin_action_message);
    }

    public void setAdmin_action_message(String admin_action_message) {
        this.admin_action_message = admin_action_message;
    }

    public String getSignup_template_name() {
        return signup_template_name;
    }

    public void setSignup_template_name(String signup_template_name) {
        this.signup_template_name = signup_template_name;
    }

    public boolean showTeam() {
        return show_team == 1;
    }

    public boolean showTags() {
        return show_tags == 1;
    }

    public boolean isScanTaskEnable() {
        return barcode == 1;
    }


    //region Team
    public String getSelectedTeam(Activity activity) {
        // Returns the first team's name, or the select_text resource when the list is null or
        // empty.
        return getTeams() == null || getTeams().isEmpty() ? activity.getString(R.string.select_text) : getTeams().get(0).getTeam_name();
    }

    public void setSelectedTeam(String team) {
        // Replaces the whole teams list with one new Team carrying only the given name and a blank
        // id. Earlier teams are discarded, and getSelectedTeam then returns this name.
        ArrayList<Team> teams = new ArrayList<>();
        Team team1 = new Team();
        team1.setTeam_name(team);
        team1.setTeam_id("");
        teams.add(team1);
        setTeams(teams);
    }

    /**
     * True only when day_service_select is exactly 1.
     */
    public boolean isDay_service_select() {
        return day_service_select == 1;
    }

    public void setDay_service_select(int day_service_select) {
        this.day_service_select = day_service_select;
    }

    public boolean isTeamEnabled() {
        return is_team_enabled == 1;
    }

    public boolean isTagEnabled() {
        return is_tags_enabled == 1;
    }

    public int getUser_id() {
        // Converts the stored string through Utils.toInt, while setUser_id stores the raw string.
        return Utils.toInt(user_id);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    //endregion
}
