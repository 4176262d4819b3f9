/*
 * Immutable position value compared by value, so two readings with the same coordinates and the
 * same status count as one location.
 */
package com.jalvolio.cwf.models.internal_models;

/**
 * One position from LocationTracker. errorStatus marks that no position can be had (location off
 * or not permitted); its coordinates are then 0.
 */
public class MyLocation {

    private final double mLatitude;
    private final double mLongtitude;
    private final boolean mErrorStatus;

    public MyLocation(double latitude, double longtitude, boolean errorStatus) {
        mLatitude = latitude;
        mLongtitude = longtitude;
        mErrorStatus = errorStatus;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongtitude() {
        return mLongtitude;
    }

    public boolean isErrorStatus() {
        return mErrorStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MyLocation)) {
            return false;
        }
        MyLocation other = (MyLocation) o;
        // Compares doubles exactly, with no tolerance, so a change in even the last digit gives a
        // different location; null is not a MyLocation and gives false.
        return mLatitude == other.mLatitude && mLongtitude == other.mLongtitude && mErrorStatus == other.mErrorStatus;
    }

    @Override
    public int hashCode() {
        // Combines the coordinate hashes, with latitude weighted by 31 and longitude by 2, and
        // adds 1 when the status is an error.
        return Double.hashCode(mLatitude) * 31 + Double.hashCode(mLongtitude) * 2 + (mErrorStatus ? 1 : 0);
    }
}
