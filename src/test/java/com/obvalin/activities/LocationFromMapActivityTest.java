/*
 * Robolectric tests for the map-based location picker, run against a local geocoding server. Each
 * test points the geocode_url preference at that server, builds the screen, and feeds it a
 * location fix through LaunchApp.deliverFix or a map drag. It then checks the address shown in
 * tvLocation, the result intent handed back by Next, and the permission, settings and search
 * screens the picker starts for a result. The address appears only after the lookup answers, so
 * tests poll tvLocation with waitFor instead of just idling the main looper. open or openWithFix
 * must run first in a test, because they set the activity and tvLocation fields that the click,
 * drag and permission helpers read.
 */
package com.obvalin.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.obvalin.LaunchApp;
import com.obvalin.R;
import com.obvalin.utility.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import geocoding.GeocodingServer;

import static android.os.Looper.getMainLooper;
import static com.obvalin.LaunchApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationFromMapActivityTest {
    /**
     * Expected address for the first fix used throughout, as the local GeocodingServer answers it.
     */
    private static final String BRANDENBURG_GATE = "Pariser Platz, Mitte, Berlin, Germany, 10117";
    /**
     * Expected address the local GeocodingServer gives for the point the camera reaches after
     * drag(17, 45).
     */
    private static final String REICHSTAG = "1, Platz der Republik, Mitte, Berlin, Germany, 11011";
    private GeocodingServer server;
    private Application app;
    private LocationFromMapActivity activity;
    private TextView tvLocation;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so the server's url() is only known after
        // construction and is written to the preference next.
        server = new GeocodingServer(0);
        app = RuntimeEnvironment.getApplication();
        setGeocodeUrl(server.url());
        // Utils keeps the time of the last click in a static field that outlives a single test, so
        // it is zeroed here and no click from an earlier test affects the first click of this one.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port and ends its threads before the next test starts a
        // new one.
        server.stop();
    }

    private void setGeocodeUrl(String url) {
        // commit writes synchronously, so the new URL is stored before the next open or lookup
        // reads the preference.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("geocode_url", url).commit();
    }

    private void open() {
        // setup() takes the activity through create, start and resume. Idling afterwards runs what
        // the screen posted to the main looper while starting, such as a permission request or a
        // settings check.
        activity = Robolectric.buildActivity(LocationFromMapActivity.class).setup().get();
        tvLocation = activity.findViewById(R.id.tvLocation);
        shadowOf(getMainLooper()).idle();
    }

    private void openWithFix(double latitude, double longitude) throws InterruptedException {
        // The permission is granted before open, so the screen finds it at start and begins
        // location updates instead of asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        LaunchApp.deliverFix(latitude, longitude);
        // The fix leads to a lookup, and the helper returns only once the lookup has written a
        // non-empty address.
        waitFor(() -> tvLocation.length() > 0);
    }

    private void click(int id) {
        // Advancing the main-looper clock by two seconds before every click moves SystemClock
        // forward, so successive clicks are always two seconds apart from the screen's point of
        // view.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sends a down, move and up gesture to the map fragment's view, offset by dx and dy pixels
     * from (100, 100) over 100 ms, then idles so the handling that runs after the camera moves can
     * start a lookup.
     */
    private void drag(float dx, float dy) {
        View map = activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        long time = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void fixShowsAddressDragLooksUpAnotherAndNextHandsItBack() throws InterruptedException {
        openWithFix(52.516275, 13.377704);
        assertEquals(BRANDENBURG_GATE, tvLocation.getText().toString());

        // A drag of 17 by 45 pixels moves the camera to a point the server resolves to REICHSTAG.
        drag(17, 45);
        waitFor(() -> tvLocation.length() > 0);
        assertEquals(REICHSTAG, tvLocation.getText().toString());

        click(R.id.btNext);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(REICHSTAG, result.getStringExtra("cabana_address"));
        // Coordinates come back as string extras and are compared within 0.0005 degrees, because
        // the camera target after a drag is not an exact coordinate.
        assertEquals(52.5186, Double.parseDouble(result.getStringExtra("cabana_latitude")), 0.0005);
        assertEquals(13.3762, Double.parseDouble(result.getStringExtra("cabana_longitude")), 0.0005);
    }

    @Test
    public void smallDragKeepsTheAddressAndSecondClickIsIgnored() throws InterruptedException {
        openWithFix(52.516275, 13.377704);
        // A 0.3 pixel move must not replace the address, so a movement that small is not treated
        // as picking a new point.
        drag(0, 0.3f);
        assertEquals(BRANDENBURG_GATE, tvLocation.getText().toString());

        // Back finishes the screen, and the following Next click runs without the two-second idle.
        // The result code stays RESULT_CANCELED, which shows that this second click sets no
        // result.
        click(R.id.rlBack);
        assertTrue(activity.isFinishing());
        activity.findViewById(R.id.btNext).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void myLocationWaitsForTheFixAndNextRefusesOfflineAndWithoutAnAddress() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        // With the permission granted, the my-location button is shown. Pressing it before any fix
        // leaves the address empty, and Next then shows the select-location toast instead of
        // finishing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlMyLocation).getVisibility());
        click(R.id.rlMyLocation);
        assertEquals("", tvLocation.getText().toString());
        click(R.id.btNext);
        assertEquals(app.getString(R.string.select_location_to_proceed_further), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        LaunchApp.deliverFix(52.516275, 13.377704);
        waitFor(() -> tvLocation.length() > 0);
        // A null active network makes the connectivity check report offline, so Next must refuse
        // even though an address is now shown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.btNext);
        assertEquals(app.getString(R.string.not_connected_to_internet_text), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchedPlaceIsLookedUpAndMyLocationGoesBackToTheFix() throws InterruptedException {
        openWithFix(52.516275, 13.377704);
        // Tapping the address starts the place search for result with request code 547. The test
        // then runs that search screen itself with the intent that was started.
        click(R.id.tvLocation);
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(547, search.requestCode);

        AutocompleteActivity searchScreen = Robolectric.buildActivity(AutocompleteActivity.class, search.intent).setup().get();
        // The search screen's content is read as a LinearLayout whose first child is the query
        // field and whose second child is the results list. populateItems builds the list rows, so
        // item 0 can be clicked.
        LinearLayout layout = (LinearLayout) ((ViewGroup) searchScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) layout.getChildAt(0)).setText("reichstag");
        ListView list = (ListView) layout.getChildAt(1);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        // Hands the search screen's result intent back to the picker as the result of request 547,
        // which starts a lookup for the chosen place.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(searchScreen).getResultIntent());
        waitFor(() -> tvLocation.getText().toString().equals(REICHSTAG));

        // My location returns the camera to the last fix, which resolves to the first address
        // again.
        click(R.id.rlMyLocation);
        waitFor(() -> tvLocation.getText().toString().equals(BRANDENBURG_GATE));
    }

    /**
     * Answers the screen's pending permission request as the permission dialog does.
     */
    private void answerPermissionRequest(int grantResult) {
        // The pending permission request shows up as an activity started for result with code 810.
        // Its answer is delivered through the permission-names and permission-results extras.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(810, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grantResult}));
    }

    @Test
    public void deniedPermissionAsksAgainWhileARationaleMayShowElseOpensAppSettingsWhereAGrantStartsUpdates() throws InterruptedException {
        open();
        // While a rationale may be shown, a denial only leads to another 810 request, which the
        // next answerPermissionRequest call finds and answers.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        // Without a rationale, a denial sends the user to this app's details page in system
        // settings, started for result with code 811 and a package URI.
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(811, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.obvalin", settings.intent.getData().toString());

        // After the grant, coming back from settings even with RESULT_CANCELED makes the screen
        // start location updates. The fix that follows proves this by producing the first address.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        LaunchApp.deliverFix(52.516275, 13.377704);
        waitFor(() -> tvLocation.getText().toString().equals(BRANDENBURG_GATE));
    }

    @Test
    public void grantedPermissionStartsUpdates() throws InterruptedException {
        open();
        // The grant is set in the shadow application as well as in the dialog result, so the
        // permission state the screen can query agrees with the answer it receives.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
        LaunchApp.deliverFix(52.516275, 13.377704);
        waitFor(() -> tvLocation.getText().toString().equals(BRANDENBURG_GATE));
    }

    @Test
    public void failedSettingsCheckStartsItsResolutionAndItsResultChecksAgain() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS turned off the location settings check fails at open, and the screen starts the
        // location-source settings page for result with code 811.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        ShadowActivity.IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(811, resolution.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, resolution.intent.getAction());

        // Returning with RESULT_CANCELED while GPS is still off runs the check again, which starts
        // another 811 request.
        shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_CANCELED, null);
        assertEquals(811, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Once GPS is on, the returned result passes the check, and no further screen is started.
        shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void mapOpensOnTheLastKnownLocationInTheDarkStyleWhenItIsSet() throws Exception {
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(48.85837);
        last.setLongitude(2.294481);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // map_style 1 selects the dark style. The camera target and the applied style JSON are
        // read from the map's fields by reflection and compared with the last known location and
        // the raw map_style_black resource.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("map_style", 1).commit();
        open();
        GoogleMap map = ReflectionHelpers.getField(activity, "mMap");
        assertEquals(48.85837, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(2.294481, map.getCameraPosition().target.longitude, 1e-9);
        MapStyleOptions style = ReflectionHelpers.getField(map, "style");
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one string.
        String json = new Scanner(app.getResources().openRawResource(R.raw.map_style_black), "UTF-8").useDelimiter("\\A").next();
        assertEquals(json, ReflectionHelpers.getField(style, "json"));
    }

    @Test
    public void addressFollowsTheResponseOrderOrFallsBackToTheFormattedAddress() throws InterruptedException {
        // Each openWithFix builds a new activity and reassigns the fields. The first point checks
        // that address parts are joined in the order the response lists them. The second point's
        // response has only a formatted address, which is shown as it is.
        openWithFix(51.523767, -0.158555);
        assertEquals("221B, Baker Street, NW1 6XE, London, Greater London, England, United Kingdom", tvLocation.getText().toString());

        openWithFix(-15.84, -69.34);
        assertEquals("Lake Titicaca", tvLocation.getText().toString());
    }

    @Test
    public void failedLookupOfANewPointIsRetriedEightTimesAndLeavesNoOldAddressToSend() throws Exception {
        openWithFix(52.516275, 13.377704);
        AtomicInteger calls = new AtomicInteger();
        // A second local server answers every request with 503 and counts the requests. Pointing
        // geocode_url at it makes every lookup for the dragged point fail.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            calls.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        setGeocodeUrl("http://127.0.0.1:" + down.getAddress().getPort() + "/");
        drag(17, 45);
        // Nine calls are the first attempt plus eight retries. The extra half second and idle give
        // any further retry time to arrive before the count is checked as exactly nine.
        waitFor(() -> calls.get() >= 9);
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        down.stop(0);
        assertEquals(9, calls.get());
        // After the failed lookup the old address is cleared rather than kept, so Next has nothing
        // to send and the screen stays open.
        assertEquals("", tvLocation.getText().toString());
        click(R.id.btNext);
        assertFalse(activity.isFinishing());
    }
}
