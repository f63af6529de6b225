// Stand-in for Google Play services (see README): a failure that a screen of the system can
// resolve; its resolution is started for a result.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ResolvableApiException extends Exception {
    private final Intent resolution;

    public ResolvableApiException(Intent resolution) {
        this.resolution = resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(resolution, requestCode);
    }
}
