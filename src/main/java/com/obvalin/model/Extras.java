/*
 * Holds one invoice string and carries it between components as a Parcelable, rebuilt through
 * CREATOR.
 */
package com.obvalin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The extras of a task's fields, such as its invoice.
 */
public class Extras implements Parcelable {
    public static final Creator<Extras> CREATOR = new Creator<Extras>() {
        public Extras createFromParcel(Parcel source) {
            return new Extras(source);
        }

        public Extras[] newArray(int size) {
            return new Extras[size];
        }
    };

    private String invoice;

    protected Extras(Parcel in) {
        invoice = in.readString();
    }

    /**
     * Both null and the empty string count as no invoice.
     */
    public boolean hasInvoice() {
        return invoice != null && !invoice.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invoice);
    }
}
