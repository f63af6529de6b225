/*
 * Lets the user pick a point by moving a map under a fixed center, and returns that point with a
 * reverse-geocoded address to the calling activity. Startup checks the location settings and
 * permission, then takes a single high-accuracy fix that centers the map and starts a lookup.
 * After that, each settle of the map, Places autocomplete pick or my-location tap updates the
 * shared latitude and longitude fields and runs SetAddress. SetAddress turns the JSON from
 * MapUtils.getGapiJson into the label text. The updateAddress flag decides whether a settle starts
 * a lookup. The label's tag holds the text to restore when the map settles close to where it was.
 */
package com.obvalin.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.obvalin.R;
import com.obvalin.appdata.AppManager;
import com.obvalin.location.LocationUtils;
import com.obvalin.mapfiles.MapStateListener;
import com.obvalin.mapfiles.TouchableMapFragment;
import com.obvalin.metering.utils.MapUtils;
import com.obvalin.structure.BaseActivity;
import com.obvalin.utility.NetworkUtils;
import com.obvalin.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationFromMapActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {
    /**
     * Used as the fixed zoom for every camera move here, together with a tilt of 41.25 where a
     * tilt is set.
     */
    private final int MAX_ZOOM = 14;
    private Activity mActivity;
    /**
     * Set when the map becomes ready and cleared when an address lookup finishes.
     */
    boolean mapInProgress;
    private Location currentLocation;
    /**
     * Starts false, so the first settle after the initial camera move only sets it true and starts
     * no lookup. moveCameraToLatLng sets it false again so the settle after its animation does not
     * repeat a lookup that already ran.
     */
    boolean updateAddress;
    private RelativeLayout rlBack, rlMyLocation;
    private Button btNext;
    private TextView tvLocation;
    /**
     * Rebuilt by every finished lookup. It is "" when a lookup fails or finds nothing.
     */
    private String fullAddress = "";
    /**
     * The point the label describes and btNext returns. The location callback, map settles,
     * autocomplete results and my-location taps all write it, and SetAddress reads it when its
     * background step runs. The boxed 0.0 start means an early lookup or result uses 0,0.
     */
    private Double latitude = 0.0, longitude = 0.0;
    private GoogleMap mMap;
    private LocationCallback locationCallback;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationRequest locationRequest;
    /**
     * Counts consecutive null lookup results so the automatic retry stops.
     */
    private int retryAddress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_from_map);
        mActivity = this;
        initializeFields();
        // Must run after initializeFields, because a fast location fix calls executeSetAddress,
        // and its result writes to tvLocation.
        locationInit();
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    private void initializeFields() {
        rlBack = findViewById(R.id.rlBack);
        btNext = findViewById(R.id.btNext);
        tvLocation = findViewById(R.id.tvLocation);
        rlMyLocation = findViewById(R.id.rlMyLocation);
        Utils.setOnClickListener(this, btNext, rlBack, tvLocation, rlMyLocation);
    }

    /**
     * Builds the one-shot callback first, so startLocationUpdate, reached through
     * checkLocationPermission, always has a callback to register.
     */
    private void locationInit() {
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // Ignores null results and results without a location. The first real fix becomes
        // currentLocation and the selected point, moves the camera there if the map exists, starts
        // a lookup and removes the updates, so only one fix is used.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                if (result == null) {
                    return;
                }
                Location location = result.getLastLocation();
                if (location != null) {
                    currentLocation = location;
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    if (mMap != null) {
                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(MAX_ZOOM).tilt(41.25f).build()));
                    }
                    executeSetAddress();
                    // Stopping here makes the fix one-shot. The request's short intervals would
                    // otherwise keep delivering fixes and lookups.
                    stopLocationUpdate();
                }
            }
        };
        createLocationRequest();
        // Runs after createLocationRequest so locationRequest is set before startLocationUpdate
        // can use it.
        checkLocationPermission();
    }

    /**
     * Either starts updates at once or asks for fine location with code 810. The answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 810);
        } else {
            startLocationUpdate();
        }
    }

    /**
     * Builds the high-accuracy request and asks the settings client whether the device settings
     * allow it. On a resolvable failure it shows the system resolution with code 811, which
     * onActivityResult handles. Other failures and a success do nothing here.
     */
    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Intervals are in milliseconds: about one fix a second, and none faster than one every
        // 500 ms.
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder settingBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(settingBuilder.build());
        task.addOnFailureListener(e -> {
            if (e instanceof ResolvableApiException) {
                try {
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    resolvable.startResolutionForResult(LocationFromMapActivity.this, 811);
                } catch (IntentSender.SendIntentException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdate() {
        if (fusedLocationProviderClient != null) {
            // A null Looper makes the fused provider deliver callbacks on the calling thread's
            // looper, which is the main thread here, so the callback can touch views and the map.
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
        } else {
            // With no client yet, this rebuilds everything and goes through the permission check
            // again, which calls back here once a client exists.
            locationInit();
        }
    }

    /**
     * Removing a callback that was never registered is allowed, so this is called freely from the
     * callback and onPause.
     */
    private void stopLocationUpdate() {
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the location updates when the activity leaves the foreground. onResume does not
        // request them again.
        stopLocationUpdate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 810:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startLocationUpdate();
                    } else {
                        // When the system still allows a rationale, the request is asked again.
                        // Otherwise further requests would not show a dialog, so the app's system
                        // settings page is opened instead.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION))
                            checkLocationPermission();
                        else {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            // Code 811 is shared with the settings resolution, so returning from
                            // app settings also re-runs the location settings check and starts the
                            // updates once the permission has been granted there.
                            startActivityForResult(intent, 811);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, including the autocomplete overlay, before the request code is
        // checked.
        Utils.hideSoftKeyboard(mActivity, findViewById(R.id.rlBack));
        switch (requestCode) {
            case 811:
                // This re-checks the location settings after the user returns from the resolution
                // dialog or the app settings page, and starts the updates if the permission is held.
                createLocationRequest();
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    startLocationUpdate();
                break;
            // A cancelled search leaves the point and label unchanged. On success the camera
            // animates to the place and the lookup runs directly, so the settle that follows must
            // not start a second one.
            case 547:
                if (resultCode == Activity.RESULT_OK) {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    latitude = place.getLatLng().latitude;
                    longitude = place.getLatLng().longitude;
                    moveCameraToLatLng(place.getLatLng());
                    executeSetAddress();
                }
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapInProgress = true;
        mMap = googleMap;
        // Scrolling stays off until the first settle re-enables it, so the first camera move is
        // not interrupted by a drag.
        mMap.getUiSettings().setScrollGesturesEnabled(false);
        TouchableMapFragment mCustomMapFragment = (TouchableMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The my-location layer needs the permission, so it is enabled only when fine location is
        // already held. The SecurityException catch covers a permission lost between the check and
        // the call.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                mMap.setMyLocationEnabled(true);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // Zoom, tilt, compass and the built-in my-location button are all turned off. Zoom stays
        // at MAX_ZOOM, and rlMyLocation takes the place of the built-in button.
        mMap.getUiSettings().setZoomGesturesEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        // A stored style of 0 clears any custom style to the default map. Any other value loads
        // the dark raw style.
        if (AppManager.getInstance().getMapStyleApp(this) == 0) {
            mMap.setMapStyle(null);
        } else {
            mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_black));
        }
        // The camera starts at the stored last location without waiting for a fix. The location
        // callback moves it again when a fix arrives.
        Location lastLocation = LocationUtils.getLastLocation(this);
        LatLng mLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(mLatLng).zoom(MAX_ZOOM).tilt(41.25f).build()));
        // The listener gets the fragment cast to TouchableMapFragment, so the layout's map
        // fragment must be that type or the cast in the line above fails.
        new MapStateListener(mMap, mCustomMapFragment, mActivity) {
            @Override
            public void onMapTouched() {
            }

            @Override
            public void onMapReleased() {
                Log.e("Map released", "===");
            }

            // While a lookup is allowed, the current label text is parked in the tag and the label
            // is cleared to the placeholder hint, so no stale address shows during movement.
            @Override
            public void onMapUnsettled() {
                Log.e("Map unsettled", "===");
                if (updateAddress) {
                    tvLocation.setHint(R.string.placeholder_location);
                    tvLocation.setTag(tvLocation.getText());
                    tvLocation.setText("");
                }
            }

            @Override
            public void onMapSettled() {
                Log.e("Map settled", "===");
                checkForMyLocationButtonVisibility();
                if (updateAddress) {
                    LatLng latLng = mMap.getCameraPosition().target;
                    Double distance = Utils.getDistance(latitude, longitude, latLng.latitude, latLng.longitude);
                    tvLocation.setHint(getString(R.string.msg_hint));
                    // Small drifts reuse the text saved in the tag by onMapUnsettled or the last
                    // lookup instead of starting a new lookup. The threshold is 5 in whatever
                    // unit Utils.getDistance returns.
                    if (distance > 5) {
                        latitude = latLng.latitude;
                        longitude = latLng.longitude;
                        executeSetAddress();
                    } else {
                        tvLocation.setText(tvLocation.getTag().toString());
                    }
                    tvLocation.setSelected(true);
                    tvLocation.setFocusable(true);
                }
                // Set true on every settle, so the settle after moveCameraToLatLng or the first
                // camera move re-arms lookups for later drags.
                updateAddress = true;
                // Re-enables the scrolling that onMapReady turned off. Later settles just set it
                // again.
                mMap.getUiSettings().setScrollGesturesEnabled(true);
            }
        };
    }

    /**
     * Called on each settle. Before the first fix currentLocation is null, so building the LatLng
     * throws and the catch shows the button.
     */
    private void checkForMyLocationButtonVisibility() {
        try {
            LatLng currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            LatLng latLng = mMap.getCameraPosition().target;
            double distance = MapUtils.distance(currentLatLng, latLng);
            if (distance > -1.00) {
                rlMyLocation.setVisibility(View.VISIBLE);
            } else {
                rlMyLocation.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            rlMyLocation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears updateAddress before animating, so the settle at the end of the animation keeps the
     * address already being fetched. A null target or a map that is not ready does nothing.
     */
    private void moveCameraToLatLng(LatLng latLng) {
        if (latLng != null && mMap != null) {
            updateAddress = false;
            final CameraPosition.Builder cameraBuilder = new CameraPosition.Builder();
            cameraBuilder.zoom(MAX_ZOOM);
            cameraBuilder.target(latLng);
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraBuilder.build()));
        }
    }

    @Override
    public void onClick(View v) {
        // When Utils.isClickable returns false, the tap is dropped before any view is checked.
        if (!Utils.isClickable())
            return;
        switch (v.getId()) {
            case R.id.btNext:
                // The next step needs a network connection and a non-empty label. An empty label
                // means no address has resolved for the current point, or the map is moving.
                if (!NetworkUtils.isDeviceOnline(this)) {
                    Utils.snackBar(this, getString(R.string.not_connected_to_internet_text), 0);
                    return;
                }
                if (tvLocation.getText().toString().isEmpty()) {
                    Utils.snackBar(mActivity, getString(R.string.select_location_to_proceed_further), 0);
                    return;
                }
                Intent intent = new Intent();
                // A Double formatted with "%s" gives its toString form, so 12.5 becomes "12.5".
                // Coordinates and address are returned as String extras for the caller to parse.
                intent.putExtra("cabana_latitude", String.format("%s", latitude));
                intent.putExtra("cabana_longitude", String.format("%s", longitude));
                intent.putExtra("cabana_address", tvLocation.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.rlBack:
                // Leaves through the default back path without setting a result, so the caller
                // sees a cancelled result.
                super.onBackPressed();
                break;
            case R.id.rlMyLocation:
                // Before the first fix there is no location to go back to, so the tap does nothing.
                if (currentLocation == null)
                    break;
                final CameraPosition.Builder cameraBuilder = new CameraPosition.Builder();
                cameraBuilder.zoom(MAX_ZOOM);
                cameraBuilder.target(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                // Animates without clearing updateAddress. The settle that follows compares
                // against the point set just below, so it usually restores the tag that the
                // lookup's result writes.
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraBuilder.build()));
                latitude = currentLocation.getLatitude();
                longitude = currentLocation.getLongitude();
                executeSetAddress();
                break;
            case R.id.tvLocation:
                // Opens the Places search overlay. Its result returns with code 547.
                Utils.searchPlace(this, 547, AutocompleteActivityMode.OVERLAY);
                break;
        }
    }

    /**
     * Starts a fresh task each call. Calls are not cancelled or ordered against each other, so
     * results from overlapping lookups can arrive in any order, and the last one to finish sets
     * the label.
     */
    public void executeSetAddress() {
        new SetAddress().execute();
    }

    @SuppressLint("StaticFieldLeak")
    private class SetAddress extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Log.i("doInBackground", "doInBackground");
            return MapUtils.getGapiJson(LocationFromMapActivity.this, new LatLng(latitude, longitude));
        }

        @Override
        protected void onPostExecute(JSONObject googleOutJson) {
            if (googleOutJson != null) {
                if (googleOutJson.has("address_components")) {
                    try {
                        fullAddress = "";
                        JSONArray addressComponents = googleOutJson.getJSONArray("address_components");
                        String street = "";
                        String route = "";
                        String sublocality2 = "";
                        String sublocality1 = "";
                        String locality = "";
                        String state = "";
                        String district = "";
                        String postalCode = "";
                        String country = "";
                        // Holds the names in the order their components appear in the response
                        // array, not in the order of the type checks below.
                        ArrayList<String> addressList = new ArrayList<>();

                        // Each component is tested against all nine kinds. The first name found
                        // for a kind is kept, and later components of the same kind are skipped
                        // because its variable is no longer "".
                        for (int i = 0; i < addressComponents.length(); i++) {
                            JSONObject addressObject = addressComponents.getJSONObject(i);
                            JSONArray array = addressObject.getJSONArray("types");
                            ArrayList<String> types = new ArrayList<>();
                            for (int j = 0; j < array.length(); j++) {
                                types.add(array.getString(j));
                            }
                            // Each of the nine blocks follows the same pattern: take long_name,
                            // skip an empty name, and skip a name already present. Presence is a
                            // substring test on the list's printed form, so "York" is skipped
                            // after "New York" has been added.
                            if ("".equalsIgnoreCase(street))
                                if (types.contains("street_number")) {
                                    street = addressObject.getString("long_name");
                                    if (!"".equalsIgnoreCase(street))
                                        if (addressList.toString().contains(street)) {
                                            // Do Nothing
                                        } else {
                                            addressList.add(street);
                                        }
                                }

                            if ("".equalsIgnoreCase(route))
                                if (types.contains("route")) {
                                    route = addressObject.getString("long_name");
                                    if (!"".equalsIgnoreCase(route))
                                        if (addressList.toString().contains(route)) {
                                            // Do Nothing
                                        } else {
                                            addressList.add(route);
                                        }
                                }

                            if ("".equalsIgnoreCase(sublocality2))
                                if (types.contains("sublocality_level_2")) {
                                    sublocality2 = addressObject.getString("long_name");
                                    if (!"".equalsIgnoreCase(sublocality2))
                                        if (addressList.toString().contains(sublocality2)) {
                                            // Do Nothing
                                        } else {
                                            addressList.add(sublocality2);
                                        }
                                }

                            if ("".equalsIgnoreCase(sublocality1))
                                if (types.contains("sublocality_level_1")) {
                                    sublocality1 = addressObject.getString("long_name");
                                    if (!"".equalsIgnoreCase(sublocality1))
                                        if (addressList.toString().contains(sublocality1)) {
                                            // Do Nothing
                                        } else {
                                            addressList.add(sublocality1);
                                        }
                                }

                            if ("".equalsIgnoreCase(locality))
                                if (types.contains("locality")) {
                                    locality = addressObject.getString("long_name");
                                    if (!"".equalsIgnoreCase(locality))
                                        if (addressList.toString().contains(locality)) {
                                            // Do Nothing
                                        } else {
                                            addressList.add(locality);
                                        }
                                }
                            if ("".equalsIgnoreCase(district))
                                if (types.contains("administrative_area_level_2")) {
                                    district = addressObject.getString("long_name");
                                    if (!"".equalsIgnoreCase(district))
                                        if (addressList.toString().contains(district)) {
                                            // Do Nothing
                                        } else {
                                            addressList.add(district);
                                        }
                                }

                            if ("".equalsIgnoreCase(state))
                                if (types.contains("administrative_area_level_1")) {
                                    state = addressObject.getString("long_name");
                                    if (!"".equalsIgnoreCase(state))
                                        if (addressList.toString().contains(state)) {
                                            // Do Nothing
                                        } else {
                                            addressList.add(state);
                                        }
                                }

                            if ("".equalsIgnoreCase(country))
                                if (types.contains("country")) {
                                    country = addressObject.getString("long_name");
                                    if (!"".equalsIgnoreCase(country))
                                        if (addressList.toString().contains(country)) {
                                            // Do Nothing
                                        } else {
                                            addressList.add(country);
                                        }
                                }

                            if ("".equalsIgnoreCase(postalCode))
                                if (types.contains("postal_code")) {
                                    postalCode = addressObject.getString("long_name");
                                    if (!"".equalsIgnoreCase(postalCode))
                                        if (addressList.toString().contains(postalCode)) {
                                            // Do Nothing
                                        } else {
                                            addressList.add(postalCode);
                                        }
                                }
                        }
                        // Joins the names with ", ", with no separator after the last. For
                        // example, ["12", "Main St", "Springfield"] gives "12, Main St,
                        // Springfield".
                        fullAddress = "";
                        if (addressList.size() > 0) {
                            for (int i = 0; i < addressList.size(); i++) {
                                if (i < addressList.size() - 1)
                                    fullAddress = fullAddress + addressList.get(i) + ", ";
                                else {
                                    fullAddress = fullAddress + addressList.get(i);
                                }
                            }
                        }
                        // When no component matched any kind, the formatted_address is used.
                        // getString throws if it is missing, which sends control to the catch.
                        if ("".equalsIgnoreCase(fullAddress))
                            fullAddress = googleOutJson.getString("formatted_address");
                    } catch (Exception e) {
                        // Any JSON error, such as a component without types, discards the partial
                        // list. optString gives "" when formatted_address is absent.
                        e.printStackTrace();
                        fullAddress = googleOutJson.optString("formatted_address");
                    }
                } else {
                    // A response without address_components uses formatted_address alone, or "" if
                    // that is missing as well.
                    fullAddress = googleOutJson.optString("formatted_address");
                }
                retryAddress = 0;
            } else {
                // A failed lookup leaves no address, so the previous point's is neither shown nor
                // sent by btNext with the new coordinates.
                fullAddress = "";
            }
            // The label may end up empty even after a successful response, which makes btNext
            // refuse to proceed.
            tvLocation.setText(fullAddress);
            // The settle that follows a my-location tap restores this address, not the one parked
            // before the camera moved.
            tvLocation.setTag(fullAddress);
            mapInProgress = false;
            Log.e("fullAddress", fullAddress);
            // A null result means the lookup failed, so the lookup is run again. The counter
            // allows 8 retries after the first failure (9 calls in all). On the 9th null it resets
            // to 0. Until then the label stays empty.
            if (googleOutJson == null && retryAddress <= 7) {
                retryAddress = retryAddress + 1;
                executeSetAddress();
            } else {
                retryAddress = 0;
            }
        }
    }
}
