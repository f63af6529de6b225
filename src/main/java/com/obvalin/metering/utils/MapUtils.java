package com.obvalin.metering.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.obvalin.R;
import com.obvalin.utility.Utils;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Scanner;

public class MapUtils {

    /**
     * @return the distance between the two points in metres
     */
    public static double distance(LatLng from, LatLng to) {
        return Utils.getDistance(from.latitude, from.longitude, to.latitude, to.longitude);
    }

    /**
     * Reverse geocodes the point through the Geocoding API, whose address is the setting
     * "geocode_url" (Google's by default).
     *
     * @return the first result, holding address_components and formatted_address, or null when
     * the request fails or its status is not OK
     */
    public static JSONObject getGapiJson(Context context, LatLng latLng) {
        HttpURLConnection connection = null;
        try {
            String url = PreferenceManager.getDefaultSharedPreferences(context).getString("geocode_url", context.getString(R.string.geocode_url))
                    + String.format(Locale.US, "?latlng=%f,%f&key=", latLng.latitude, latLng.longitude)
                    + URLEncoder.encode(context.getString(R.string.google_maps_key), "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                JSONObject response = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                if ("OK".equals(response.optString("status"))) {
                    return response.getJSONArray("results").getJSONObject(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
