/*
 * Carries a job's earnings breakdown as a Parcelable: two lists of formula fields, preformatted
 * distance, duration and total strings, a rating and a rating flag. The only constructor shown is
 * protected and reads from a Parcel. writeToParcel must write the same fields in the same order.
 */
package com.obvalin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JobEarningsReport implements Parcelable {
    /**
     * Parcel uses this to rebuild instances through the protected constructor; newArray only
     * allocates an empty array.
     */
    public static final Creator<JobEarningsReport> CREATOR = new Creator<JobEarningsReport>() {
        @Override
        public JobEarningsReport createFromParcel(Parcel in) {
            return new JobEarningsReport(in);
        }

        @Override
        public JobEarningsReport[] newArray(int size) {
            return new JobEarningsReport[size];
        }
    };
    /**
     * Either list may be null or empty; hasFormulaFields and hasCustomerFormulaFields treat both
     * cases as having no fields.
     */
    private ArrayList<FormulaField> formula_fields = null;
    private ArrayList<FormulaField> customer_formula_fields = null;

    private String total_distance;
    private String total_duration;
    private String total_fields;
    private String customer_total_fields;

    private int is_rating_comment_enabled;
    private float rating;

    protected JobEarningsReport(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so nulls survive the
        // round trip. The read order matches writeToParcel exactly.
        formula_fields = in.createTypedArrayList(FormulaField.CREATOR);
        customer_formula_fields = in.createTypedArrayList(FormulaField.CREATOR);
        total_distance = in.readString();
        total_duration = in.readString();
        total_fields = in.readString();
        customer_total_fields = in.readString();
        is_rating_comment_enabled = in.readInt();
        rating = in.readFloat();
    }

    public ArrayList<FormulaField> getFormula_fields() {
        return formula_fields;
    }

    public boolean hasFormulaFields() {
        // Null and empty both give false; a list holding one field gives true.
        return formula_fields != null && !formula_fields.isEmpty();
    }

    public boolean hasCustomerFormulaFields() {
        return customer_formula_fields != null && !customer_formula_fields.isEmpty();
    }

    public void setFormula_fields(ArrayList<FormulaField> formula_fields) {
        this.formula_fields = formula_fields;
    }

    public ArrayList<FormulaField> getCustomer_formula_fields() {
        return customer_formula_fields;
    }

    public String getCustomer_total_fields() {
        return customer_total_fields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must mirror the Parcel constructor, since reads are positional.
        dest.writeTypedList(formula_fields);
        dest.writeTypedList(customer_formula_fields);
        dest.writeString(total_distance);
        dest.writeString(total_duration);
        dest.writeString(total_fields);
        dest.writeString(customer_total_fields);
        dest.writeInt(is_rating_comment_enabled);
        dest.writeFloat(rating);
    }

    public String getTotal_distance() {
        return total_distance;
    }

    public void setTotal_distance(String total_distance) {
        this.total_distance = total_distance;
    }

    public String getTotal_duration() {
        return total_duration;
    }

    public void setTotal_duration(String total_duration) {
        this.total_duration = total_duration;
    }

    public String getTotal_fields() {
        return total_fields;
    }

    public void setTotal_fields(String total_fields) {
        this.total_fields = total_fields;
    }

    /**
     * Returns the raw int rather than a boolean, so callers decide which value means enabled.
     */
    public int get_is_rating_comment_enabled() {
        return is_rating_comment_enabled;
    }

    public float getRating() {
        return rating;
    }
}
