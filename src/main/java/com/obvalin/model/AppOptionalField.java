/*
 * Holds one optional field's label, value and required flag as strings and carries them between
 * components as a Parcelable, read back through CREATOR.
 */
package com.obvalin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app optional field of a task: its label, value and required flag.
 */
public class AppOptionalField implements Parcelable {
    public static final Creator<AppOptionalField> CREATOR = new Creator<AppOptionalField>() {
        public AppOptionalField createFromParcel(Parcel source) {
            return new AppOptionalField(source);
        }

        public AppOptionalField[] newArray(int size) {
            return new AppOptionalField[size];
        }
    };

    private String label;
    private String value;
    private String required;

    /**
     * Order must match writeToParcel: label, value, required, or the fields come back swapped.
     */
    protected AppOptionalField(Parcel in) {
        label = in.readString();
        value = in.readString();
        required = in.readString();
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    /**
     * The flag stays a string, not parsed into a boolean, so callers compare its text.
     */
    public String getRequired() {
        return required;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
        dest.writeString(required);
    }
}
