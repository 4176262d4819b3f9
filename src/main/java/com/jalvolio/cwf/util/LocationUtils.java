package com.jalvolio.cwf.util;

import android.location.Location;

public class LocationUtils {

    /**
     * The shared Location starts at 0, 0 and stays there until a first position is written.
     */
    public static boolean empty(Location location) {
        return location.getLatitude() == 0 && location.getLongitude() == 0;
    }
}
