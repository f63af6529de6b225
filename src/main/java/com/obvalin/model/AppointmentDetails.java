/*
 * Holds a fleet id and name as strings and carries them between components as a Parcelable,
 * rebuilt through CREATOR.
 */
package com.obvalin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An agent's details on an appointment task.
 */
public class AppointmentDetails implements Parcelable {
    public static final Creator<AppointmentDetails> CREATOR = new Creator<AppointmentDetails>() {
        public AppointmentDetails createFromParcel(Parcel source) {
            return new AppointmentDetails(source);
        }

        public AppointmentDetails[] newArray(int size) {
            return new AppointmentDetails[size];
        }
    };

    private String fleet_id;
    private String fleet_name;

    /**
     * Reads id then name, the order that writeToParcel writes; both orders must change together.
     */
    protected AppointmentDetails(Parcel in) {
        fleet_id = in.readString();
        fleet_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fleet_id);
        dest.writeString(fleet_name);
    }
}
