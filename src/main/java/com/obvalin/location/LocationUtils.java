package com.obvalin.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtils {

    /**
     * The last GPS fix that LocationManager knows, or a Location at 0,0 when there is none or the
     * permission is missing. Never null.
     */
    public static Location getLastLocation(Context context) {
        Location location = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return location != null ? location : new Location(LocationManager.GPS_PROVIDER);
    }
}
