/*
 * Static helpers for text, number parsing, views, distance, messages, click throttling and place
 * search. Only isClickable keeps state, a single static timestamp shared by every caller.
 */
package com.obvalin.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Collections;

public class Utils {
    private static final long CLICK_INTERVAL = 1000;
    /**
     * Shared by all views, so a click on one view blocks a click on another within the interval;
     * starts at 0.
     */
    private static long lastClickTime;

    /**
     * Null becomes the empty string, so the result can be shown without a null check.
     */
    public static String assign(String value) {
        return value == null ? "" : value;
    }

    /**
     * The fallback stands in for a null or empty value.
     */
    public static String assign(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    /**
     * -1 when the text is not a whole number.
     */
    public static int toInt(String value) {
        // Trimming lets " 42 " parse; null and "4.5" both land in the catch, and a real "-1" is
        // indistinguishable from a failure.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 0 when the text is not a number.
     */
    public static double toDouble(String value) {
        // For example, "1e3" gives 1000.0, while null or "abc" gives 0.
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float convertDpToPixels(Context context, float dp) {
        // With a density of 2.0, 16 dp becomes 32.0 px; the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Every view gets the same listener; with no views passed, nothing happens.
     */
    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * @return the distance between the two points in metres
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        // distanceBetween fills the array, and size 1 keeps only the distance in metres, not the
        // bearings.
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    /**
     * Shows a short message at the bottom of the screen.
     */
    public static void snackBar(Activity activity, String message, int duration) {
        // duration goes straight to Toast.makeText, so it takes Toast.LENGTH_SHORT or LENGTH_LONG.
        Toast.makeText(activity, message, duration).show();
    }

    /**
     * False for a second click within CLICK_INTERVAL of the last one.
     */
    public static boolean isClickable() {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect it; with clicks at
        // 5000 and 5600 ms the second is rejected, and a third at 6001 passes, because a rejected
        // click does not move lastClickTime.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static void searchPlace(Activity activity, int requestCode, AutocompleteActivityMode mode) {
        // Only LAT_LNG is requested, so the returned Place carries just coordinates; the result
        // comes back to the activity's onActivityResult under requestCode.
        Intent intent = new Autocomplete.IntentBuilder(mode, Collections.singletonList(Place.Field.LAT_LNG)).build(activity);
        activity.startActivityForResult(intent, requestCode);
    }
}
