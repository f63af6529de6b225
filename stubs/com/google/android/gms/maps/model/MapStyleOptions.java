// Stand-in for the Google Maps SDK (see README): a map style in its JSON form.
package com.google.android.gms.maps.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            return new MapStyleOptions(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
