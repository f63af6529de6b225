// Stand-in for the Places SDK (see README): opens the stand-in's search screen and reads the
// place that it hands back.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    static final String EXTRA_LATITUDE = "place_latitude";
    static final String EXTRA_LONGITUDE = "place_longitude";

    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0)));
    }

    public static class IntentBuilder {

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }
}
