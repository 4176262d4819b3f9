package com.jalvolio.cwf.models.internal_models;

/**
 * A rounded distance and its units; both are null when the distance is unknown.
 */
public class DistanceCalc {

    private final Double mDistance;
    private final String mDistanceUnits;

    public DistanceCalc(Double distance, String distanceUnits) {
        mDistance = distance;
        mDistanceUnits = distanceUnits;
    }

    public Double getDistance() {
        return mDistance;
    }

    public String getDistanceUnits() {
        return mDistanceUnits;
    }
}
