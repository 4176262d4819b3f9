/*
 * Immutable row of the locations_cache table, either read back by LocationsDao or built from a
 * network model by CarwashTransformers.toLocationData. The constructor takes every column and the
 * getters expose them. isLocationNotEmpty decides whether a row is worth keeping.
 */
package com.jalvolio.cwf.content.data;

/**
 * One stored wash location (table locations_cache). The JSON columns hold the network models the
 * row was made from.
 */
public class LocationData {

    /**
     * The database _id. Rows built by CarwashTransformers carry 0 until they are read back.
     */
    private final int mId;
    private final String mLocationId;
    private final String mName;
    /**
     * Degrees; both coordinates are 0 when the network model had no coordinates.
     */
    private final double mLatitude;
    private final double mLongitude;
    private final long mTimeStamp;
    private final String mLocationJson;
    private final String mLocationDetailsJson;

    public LocationData(int id, String locationId, String name, double latitude, double longitude,
                        long timeStamp, String locationJson, String locationDetailsJson) {
        mId = id;
        mLocationId = locationId;
        mName = name;
        mLatitude = latitude;
        mLongitude = longitude;
        mTimeStamp = timeStamp;
        mLocationJson = locationJson;
        mLocationDetailsJson = locationDetailsJson;
    }

    /**
     * A location is worth storing only when it exists and has an id.
     */
    public static boolean isLocationNotEmpty(LocationData data) {
        // Rejects null data, a null id and an empty id, so the null that toLocationData returns
        // for a null model is dropped as well.
        return data != null && data.mLocationId != null && !data.mLocationId.isEmpty();
    }

    public int getId() {
        return mId;
    }

    public String getLocationId() {
        return mLocationId;
    }

    public String getName() {
        return mName;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getLocationJson() {
        return mLocationJson;
    }

    public String getLocationDetailsJson() {
        return mLocationDetailsJson;
    }
}
