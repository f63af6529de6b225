package com.obvalin.appdata;

import android.content.Context;
import android.preference.PreferenceManager;

import com.obvalin.model.FleetInfo;

/**
 * Holds the app-wide state: the fleet that sign-in hands over and the app's settings.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private FleetInfo fleetInfo;

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * Null until sign-in hands the fleet over.
     */
    public FleetInfo getFleetInfo() {
        return fleetInfo;
    }

    public void setFleetInfo(FleetInfo fleetInfo) {
        this.fleetInfo = fleetInfo;
    }

    public boolean isInvoicingModuleEnabled(Context context) {
        return fleetInfo != null && fleetInfo.getInvoicingModuleStatus() == 1;
    }

    /**
     * 0 is the standard map style; any other value selects the dark one.
     */
    public int getMapStyleApp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("map_style", 0);
    }
}
