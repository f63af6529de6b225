/*
 * Combines finger events from TouchableMapFragment with the GoogleMap camera callbacks into a
 * single settled or unsettled state held in three flags. The constructor installs all three
 * listeners, replacing any touch, camera-move-started or camera-idle listener set before.
 */
package com.obvalin.mapfiles;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;

/**
 * Tells a map's touches and whether its camera is moving: onMapUnsettled when the camera starts to
 * move, onMapSettled once it is idle with no finger on the map.
 */
public abstract class MapStateListener {
    private boolean mapTouched;
    /**
     * Both start true, so the first camera move after construction reports onMapUnsettled.
     */
    private boolean cameraIdle = true;
    private boolean mapSettled = true;

    public MapStateListener(GoogleMap map, TouchableMapFragment touchableMapFragment, Activity activity) {
        touchableMapFragment.setTouchListener(new TouchableMapFragment.TouchListener() {
            @Override
            public void onTouchDown() {
                mapTouched = true;
                onMapTouched();
            }

            @Override
            public void onTouchUp() {
                mapTouched = false;
                onMapReleased();
                settleIfIdle();
            }
        });
        // Only the first move start after a settle fires onMapUnsettled; further starts in the
        // same gesture are absorbed.
        map.setOnCameraMoveStartedListener(reason -> {
            cameraIdle = false;
            if (mapSettled) {
                mapSettled = false;
                onMapUnsettled();
            }
        });
        map.setOnCameraIdleListener(() -> {
            cameraIdle = true;
            settleIfIdle();
        });
    }

    /**
     * Called from both finger-up and camera-idle, so whichever comes last settles; the !mapSettled
     * guard makes onMapSettled fire once per unsettled period.
     */
    private void settleIfIdle() {
        if (cameraIdle && !mapTouched && !mapSettled) {
            mapSettled = true;
            onMapSettled();
        }
    }

    public abstract void onMapTouched();

    public abstract void onMapReleased();

    public abstract void onMapUnsettled();

    public abstract void onMapSettled();
}
