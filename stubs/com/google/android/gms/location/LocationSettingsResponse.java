// Stand-in for Google Play services' fused location (see README): a passed settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
