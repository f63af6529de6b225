// Stand-in for the Google Maps SDK (see README): a point in degrees, longitude wrapped to
// [-180, 180) and latitude held within [-90, 90].
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = longitude >= -180 && longitude < 180 ? longitude : ((longitude - 180) % 360 + 360) % 360 - 180;
    }
}
