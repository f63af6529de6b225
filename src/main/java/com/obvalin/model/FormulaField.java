/*
 * Holds one display name and value pair as strings and carries it between components as a
 * Parcelable, rebuilt through CREATOR.
 */
package com.obvalin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of an earnings formula.
 */
public class FormulaField implements Parcelable {
    public static final Creator<FormulaField> CREATOR = new Creator<FormulaField>() {
        public FormulaField createFromParcel(Parcel source) {
            return new FormulaField(source);
        }

        public FormulaField[] newArray(int size) {
            return new FormulaField[size];
        }
    };

    private String display_name;
    private String value;

    /**
     * Display name is read before value, the order writeToParcel uses; keep both orders in step.
     */
    protected FormulaField(Parcel in) {
        display_name = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(display_name);
        dest.writeString(value);
    }
}
