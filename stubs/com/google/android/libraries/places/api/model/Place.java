// Stand-in for the Places SDK (see README): a place picked in the search.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final LatLng latLng;

    public enum Field {
        LAT_LNG
    }

    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
