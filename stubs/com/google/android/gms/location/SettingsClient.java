// Stand-in for Google Play services' fused location (see README): the settings check passes
// while the GPS provider is enabled; otherwise it fails with a ResolvableApiException whose
// resolution opens the system's location settings.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;

public class SettingsClient {
    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return new Task<>(null);
        }
        return new Task<>(new ResolvableApiException(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
    }
}
