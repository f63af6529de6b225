/*
 * Holds one history entry's description and creation time as strings and carries it between
 * components as a Parcelable, rebuilt through CREATOR.
 */
package com.obvalin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a task's history.
 */
public class TaskHistory implements Parcelable {
    public static final Creator<TaskHistory> CREATOR = new Creator<TaskHistory>() {
        public TaskHistory createFromParcel(Parcel source) {
            return new TaskHistory(source);
        }

        public TaskHistory[] newArray(int size) {
            return new TaskHistory[size];
        }
    };

    private String description;
    private String creation_datetime;

    /**
     * Description is read before creation time, matching writeToParcel; the two orders must change
     * together.
     */
    protected TaskHistory(Parcel in) {
        description = in.readString();
        creation_datetime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(creation_datetime);
    }
}
