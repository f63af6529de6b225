// Stand-in for the Google Maps SDK (see README): the map's gesture and control switches.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean zoomControlsEnabled;
    private boolean tiltGesturesEnabled = true;
    private boolean myLocationButtonEnabled = true;
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    /**
     * Only the scroll switch takes effect here; the others are just stored, unlike in the Maps
     * SDK.
     */
    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
