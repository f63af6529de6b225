/*
 * Bundles a task's nested parcelables and flags into one Parcelable: the two lists of typed items
 * are written with writeTypedList and rebuilt through each type's CREATOR, and Extras is nested
 * with writeParcelable. Reading must follow the write order exactly, since a Parcel has no field
 * names.
 */
package com.obvalin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The configurable fields of a task: reference images, app optional fields, custom fields, the
 * rating flag and the extras.
 */
public class Fields implements Parcelable {
    public static final Creator<Fields> CREATOR = new Creator<Fields>() {
        public Fields createFromParcel(Parcel source) {
            return new Fields(source);
        }

        public Fields[] newArray(int size) {
            return new Fields[size];
        }
    };

    private ArrayList<String> ref_images;
    private ArrayList<AppOptionalField> app_optional_fields;
    private ArrayList<CustomField> custom_field;
    private int is_rating_comment_enabled;
    private Extras extras;

    /**
     * Order: string list, AppOptionalField list, CustomField list, int, Extras, matching
     * writeToParcel; a list written as null comes back as null, not as an empty list.
     */
    protected Fields(Parcel in) {
        ref_images = in.createStringArrayList();
        app_optional_fields = in.createTypedArrayList(AppOptionalField.CREATOR);
        custom_field = in.createTypedArrayList(CustomField.CREATOR);
        // A plain int flag, returned unconverted by its getter.
        is_rating_comment_enabled = in.readInt();
        // Extras' own class loader is needed to find its CREATOR; a null Extras round-trips as
        // null, which hasExtras reports.
        extras = in.readParcelable(Extras.class.getClassLoader());
    }

    public ArrayList<String> getRef_images() {
        return ref_images;
    }

    public ArrayList<AppOptionalField> getApp_optional_fields() {
        return app_optional_fields;
    }

    public ArrayList<CustomField> getCustom_field() {
        return custom_field;
    }

    public int get_is_rating_comment_enabled() {
        return is_rating_comment_enabled;
    }

    public boolean hasExtras() {
        return extras != null;
    }

    public Extras getExtras() {
        return extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(ref_images);
        dest.writeTypedList(app_optional_fields);
        dest.writeTypedList(custom_field);
        dest.writeInt(is_rating_comment_enabled);
        // flags are passed on to the nested Extras.
        dest.writeParcelable(extras, flags);
    }
}
