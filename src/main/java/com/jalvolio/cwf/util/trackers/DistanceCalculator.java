/*
 * Distance helpers: straight-line meters from Android's Location, miles rounded to a tenth for
 * display, and the text that joins a distance with its unit.
 */
package com.jalvolio.cwf.util.trackers;

import android.location.Location;

import com.jalvolio.cwf.models.internal_models.DistanceCalc;
import com.jalvolio.cwf.util.LocationUtils;

public class DistanceCalculator {

    private static final double METERS_IN_MILE = 1609.344;
    private static final String MILES = "mi";

    public static float calculateDistanceMeter(Location from, Location to) {
        return from.distanceTo(to);
    }

    /**
     * Miles with one decimal, e.g. 2414 m gives 1.5 mi. Unknown (null, null) while the user's
     * position is not known yet.
     */
    public static DistanceCalc roundDistanceCalculate(Location user, Location wash) {
        if (user == null || wash == null || LocationUtils.empty(user)) {
            return new DistanceCalc(null, null);
        }
        double miles = calculateDistanceMeter(user, wash) / METERS_IN_MILE;
        // Rounds to a tenth: 804 m is 0.4996 mi, times 10 is 4.996, which rounds to 5, giving 0.5.
        return new DistanceCalc(Math.round(miles * 10) / 10.0, MILES);
    }

    public static String setCarWashDistance(Double distance, String distanceUnits) {
        // A missing number or unit gives an empty text; otherwise the result reads like "0.5 mi".
        return distance == null || distanceUnits == null ? "" : distance + " " + distanceUnits;
    }
}
