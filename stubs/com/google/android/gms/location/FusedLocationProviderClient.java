// Stand-in for Google Play services' fused location (see README): hands on to LocationManager's
// GPS provider, each fix reaching the callback as a LocationResult on the given looper (the main
// one by default).
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        removeLocationUpdates(callback);
        listeners.put(callback, listener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, listener, looper != null ? looper : Looper.getMainLooper());
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
