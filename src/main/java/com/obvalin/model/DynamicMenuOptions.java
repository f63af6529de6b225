/*
 * Holds a menu entry's name and URL as strings and carries them between components as a
 * Parcelable, rebuilt through CREATOR.
 */
package com.obvalin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A web view menu entry of the fleet.
 */
public class DynamicMenuOptions implements Parcelable {
    public static final Creator<DynamicMenuOptions> CREATOR = new Creator<DynamicMenuOptions>() {
        public DynamicMenuOptions createFromParcel(Parcel source) {
            return new DynamicMenuOptions(source);
        }

        public DynamicMenuOptions[] newArray(int size) {
            return new DynamicMenuOptions[size];
        }
    };

    private String name;
    private String url;

    /**
     * Name is read before URL, matching writeToParcel; the two orders must stay in step.
     */
    protected DynamicMenuOptions(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }
}
