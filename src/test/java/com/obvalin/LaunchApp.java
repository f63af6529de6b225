package com.obvalin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import geocoding.GeocodingServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Android's host part for the app, run in Robolectric. It starts the geocoding
 * replacement on 127.0.0.1, opens the launcher activity of the manifest, sends the device location
 * given as -Dlatitude and -Dlongitude as a GPS fix, prints the address that the screen shows,
 * presses Next and prints the result that the screen hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        GeocodingServer server = new GeocodingServer(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("geocode_url", server.url()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        TextView address = activity.findViewById(R.id.tvLocation);
        shadowOf(getMainLooper()).idle();
        deliverFix(Double.parseDouble(System.getProperty("latitude")), Double.parseDouble(System.getProperty("longitude")));
        waitFor(() -> address.length() > 0);
        System.out.println("Address shown: " + address.getText());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.btNext).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        System.out.println("Result: " + (shadowOf(activity).getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : shadowOf(activity).getResultCode()));
        Bundle extras = result != null ? result.getExtras() : new Bundle();
        for (String key : extras.keySet()) {
            System.out.println("  " + key + " = " + extras.get(key));
        }
        server.stop();
    }

    /**
     * A GPS fix of the device, as LocationManager hands it on.
     */
    public static void deliverFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Runs the main looper until the condition holds, while background work (an AsyncTask's)
     * goes on.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
