/*
 * Holds a path history summary whose fields Gson maps from the JSON keys in the annotations. It
 * converts raw seconds and metres into hours and a whole number of kilometres or miles for
 * display.
 */
package com.obvalin.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvalin.R;

import java.util.ArrayList;
import java.util.List;

public class PathHistoryData {
    @Expose
    @SerializedName("distance_in_metres")
    private String distanceInMetres;
    @Expose
    @SerializedName("time_in_sec")
    private Integer timeInSec;
    @Expose
    @SerializedName("completed_tasks")
    private Integer completedTasks;
    @Expose
    @SerializedName("path_history")
    private List<PathHistory> pathHistory = new ArrayList<PathHistory>();
    @Expose
    @SerializedName("distance_in")
    private String distanceUnit;

    public float getTimeInHour() {
        // Multiplies by about 1/3600, so 5400 s gives 1.5 h. timeInSec must be set, because
        // unboxing a null Integer throws NullPointerException.
        return timeInSec * 2.77778E-4f;
    }

    public void setTimeInSec(Integer timeInSec) {
        this.timeInSec = timeInSec;
    }

    public int getDistance() {
        // A null unit, or "KM" in any case, uses kilometres; any other unit uses miles, and the
        // result is truncated. For example, "2500" metres gives 2 km, or 2500 × 0.000621371 ≈ 1.55
        // truncated to 1 mile.
        double multiplier = (distanceUnit != null && !distanceUnit.equalsIgnoreCase("KM")) ? .000621371 : 1 / 1000d;
        return (int) (Double.valueOf(distanceInMetres) * multiplier);
    }

    public void setDistanceInMetres(String distanceInMetres) {
        this.distanceInMetres = distanceInMetres;
    }

    public Integer getCompletedTasks() {
        return completedTasks;
    }

    public void setCompletedTasks(Integer completedTasks) {
        this.completedTasks = completedTasks;
    }

    public List<PathHistory> getPathHistory() {
        return pathHistory;
    }

    public void setPathHistory(List<PathHistory> pathHistory) {
        this.pathHistory = pathHistory;
    }

    public String getDistanceUnit(Context context) {
        // Uses the same unit test as getDistance, so the label always matches the number shown.
        return context.getString(distanceUnit != null && !distanceUnit.equalsIgnoreCase("KM") ? R.string.miles_covered_text : R.string.km_covered_text);
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }
}
