// Stand-in for Google Play services' fused location (see README): how often and how exactly to
// locate.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private long interval;
    private long fastestInterval;
    private int priority;

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public LocationRequest setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
