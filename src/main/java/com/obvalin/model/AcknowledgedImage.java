/*
 * Holds an image URL and its creation time as strings and carries them between Android components
 * as a Parcelable.
 */
package com.obvalin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image that the customer acknowledged a task with.
 */
public class AcknowledgedImage implements Parcelable {
    /**
     * Parcel and Intent extras rebuild instances through CREATOR; newArray only allocates, leaving
     * each slot null.
     */
    public static final Creator<AcknowledgedImage> CREATOR = new Creator<AcknowledgedImage>() {
        public AcknowledgedImage createFromParcel(Parcel source) {
            return new AcknowledgedImage(source);
        }

        public AcknowledgedImage[] newArray(int size) {
            return new AcknowledgedImage[size];
        }
    };

    private String image_url;
    private String creation_datetime;

    /**
     * Reads in the order writeToParcel writes, URL first; changing either order would swap the two
     * values.
     */
    protected AcknowledgedImage(Parcel in) {
        image_url = in.readString();
        creation_datetime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
        dest.writeString(creation_datetime);
    }
}
