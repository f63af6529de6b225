// Stand-in for the Google Maps SDK (see README): keeps the camera, the UI switches, the
// my-location flag and the style. Camera moves and drags on the map's view (while scroll gestures
// are on, at the zoom's Web-Mercator scale) are reported to the camera listeners.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

public final class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float density;
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).build();
    private boolean myLocationEnabled;
    private MapStyleOptions style;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraIdleListener onCameraIdleListener;
    private float lastX, lastY;
    private boolean dragging;

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    GoogleMap(View view) {
        density = view.getResources().getDisplayMetrics().density;
        view.setOnTouchListener((v, event) -> onTouch(event));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Only stores the flag, where the Maps SDK draws the location layer and throws
     * SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * Always returns true and never applies the style, whereas the Maps SDK returns false when it
     * cannot parse the style.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        return true;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        handler.post(() -> {
            moveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            idle();
        });
    }

    /**
     * Jumps at once, where the Maps SDK animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Only drags pan; pinch zoom and tilt gestures are not handled.
     */
    private boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (uiSettings.isScrollGesturesEnabled()) {
                    if (!dragging) {
                        dragging = true;
                        moveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                    }
                    pan(event.getX() - lastX, event.getY() - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    idle();
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * Moves the target against the finger: the world is 256 dp wide at zoom 0 and doubles with
     * each zoom level.
     */
    private void pan(float dx, float dy) {
        double worldSize = 256 * Math.pow(2, cameraPosition.zoom) * density;
        LatLng target = cameraPosition.target;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(target.latitude) / 2)) + dy * 2 * Math.PI / worldSize;
        LatLng moved = new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2), target.longitude - dx * 360 / worldSize);
        cameraPosition = new CameraPosition.Builder().target(moved).zoom(cameraPosition.zoom).tilt(cameraPosition.tilt).build();
    }

    private void moveStarted(int reason) {
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    private void idle() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }
}
