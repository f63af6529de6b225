/*
 * Holds a field's label, data type and data as three strings and carries them between components
 * as a Parcelable, rebuilt through CREATOR.
 */
package com.obvalin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A custom field of a task or of the sign-up template.
 */
public class CustomField implements Parcelable {
    public static final Creator<CustomField> CREATOR = new Creator<CustomField>() {
        public CustomField createFromParcel(Parcel source) {
            return new CustomField(source);
        }

        public CustomField[] newArray(int size) {
            return new CustomField[size];
        }
    };

    private String label;
    private String data_type;
    private String data;

    /**
     * Reads label, data type and data in exactly the order writeToParcel writes them.
     */
    protected CustomField(Parcel in) {
        label = in.readString();
        data_type = in.readString();
        data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(data_type);
        dest.writeString(data);
    }
}
