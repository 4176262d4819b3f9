/*
 * Checks, without asking the user, whether the app can read the device position right now.
 */
package com.jalvolio.cwf.util.validators;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * Location is usable when a location permission is granted and a location provider is on.
 */
public class LocationTypeValidator {

    public static boolean isLocationAccess(Context context) {
        // Either the fine or the coarse permission is enough.
        boolean permitted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service gives false. For example, coarse permission granted with GPS
        // off and network on gives true.
        return permitted && manager != null
                && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    private LocationTypeValidator() {
    }
}
