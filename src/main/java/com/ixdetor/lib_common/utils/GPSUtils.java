/*
 * Reads the device's last known position from the system LocationManager and copies its longitude
 * and latitude into a new LocationInfo; no fresh fix is ever requested.
 */
package com.ixdetor.lib_common.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ixdetor.lib_common.model.LocationInfo;

public class GPSUtils {
    private final LocationManager mLocationManager;

    private GPSUtils(Context context) {
        // The service is taken from the application context, so the caller's Activity is not held.
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static GPSUtils getInstance(Context context) {
        // Builds a new instance on each call; nothing is cached.
        return new GPSUtils(context);
    }

    /** The last known location from GPS or the network; 0, 0 when there is none or no permission. */
    public LocationInfo getLocationInfo() {
        LocationInfo info = new LocationInfo();
        try {
            // GPS is tried first, and the network provider only when GPS has no stored fix.
            Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                info.lon = location.getLongitude();
                info.lat = location.getLatitude();
            }
        } catch (SecurityException e) {
            // no location permission: no location
        }
        return info;
    }
}
