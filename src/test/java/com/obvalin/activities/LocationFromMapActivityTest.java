package com.obvalin.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obvalin.R;
import com.obvalin.utility.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import geocoding.GeocodingServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationFromMapActivityTest {
    private static final String BRANDENBURG_GATE = "Pariser Platz, Mitte, Berlin, Germany, 10117";
    private GeocodingServer server;
    private Application app;
    private LocationFromMapActivity activity;
    private TextView tvLocation;

    @Before
    public void setUp() throws Exception {
        server = new GeocodingServer(0);
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("geocode_url", server.url()).commit();
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        ActivityController<LocationFromMapActivity> controller = Robolectric.buildActivity(LocationFromMapActivity.class).setup();
        activity = controller.get();
        tvLocation = activity.findViewById(R.id.tvLocation);
        shadowOf(getMainLooper()).idle();
    }

    private void openWithFix(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        waitFor(() -> !tvLocation.getText().toString().isEmpty());
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    private void click(int id) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void drag(float dx, float dy) {
        View map = activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        long time = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void fixShowsAddressDragLooksUpAnotherAndNextHandsItBack() {
        openWithFix(52.516275, 13.377704);
        assertEquals(BRANDENBURG_GATE, tvLocation.getText().toString());

        drag(17, 45);
        waitFor(() -> !tvLocation.getText().toString().isEmpty());
        assertEquals("1, Platz der Republik, Mitte, Berlin, Germany, 11011", tvLocation.getText().toString());

        click(R.id.btNext);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("1, Platz der Republik, Mitte, Berlin, Germany, 11011", result.getStringExtra("cabana_address"));
        assertEquals(52.5186, Double.parseDouble(result.getStringExtra("cabana_latitude")), 0.0005);
        assertEquals(13.3762, Double.parseDouble(result.getStringExtra("cabana_longitude")), 0.0005);
    }
}
