/*
 * Keeps the locations_cache table, one row per location id, and answers lookups with LocationData
 * lists. Writes go through BaseDao.upsert keyed by location id, and reads go through query ordered
 * by _id. The overloads that take a latitude and longitude re-sort the result in memory by
 * distance from that point. All rows matching a lookup are loaded at once, with no paging.
 */
package com.jalvolio.cwf.content.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import com.jalvolio.cwf.content.data.LocationData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocationsDao extends BaseDao<LocationData> {

    private static final String BY_ID = "location_id=?";
    /**
     * find wraps the second argument in % signs, so LIKE matches names that contain the text.
     * SQLite's LIKE ignores case for ASCII letters by default.
     */
    private static final String BY_ID_OR_NAME = "location_id=? OR name LIKE ?";

    public LocationsDao(Context context) {
        super(context, "locations_cache");
    }

    public void insert(LocationData location) {
        // Same as insertOrUpdate, so inserting an existing location id updates the stored row
        // instead of adding a second one.
        insertOrUpdate(location);
    }

    /**
     * One row per location id. Returns the number of rows written.
     */
    public int insertOrUpdate(LocationData location) {
        return upsert(location, BY_ID, location.getLocationId());
    }

    public void delete(LocationData location) {
        // Deletes by location id, so every row with that id is removed.
        delete(location.getLocationId());
    }

    public int delete(String locationId) {
        return deleteRows(BY_ID, locationId);
    }

    public List<LocationData> getAll() {
        return query(null);
    }

    /**
     * Nearest first when both coordinates are given, else in stored order.
     */
    public List<LocationData> getAll(Double latitude, Double longitude) {
        return sortByDistance(getAll(), latitude, longitude);
    }

    /**
     * Locations whose id equals the text or whose name contains it.
     */
    public List<LocationData> find(String name) {
        // Any % or _ inside the text also acts as a LIKE wildcard, since only the outer % signs
        // are added here.
        return query(BY_ID_OR_NAME, name, "%" + name + "%");
    }

    public List<LocationData> find(String name, Double latitude, Double longitude) {
        return sortByDistance(find(name), latitude, longitude);
    }

    public LocationData findLocationById(String locationId) {
        return first(BY_ID, locationId);
    }

    /**
     * Sorts the given list in place and returns it. If either coordinate is null, the query order
     * (by _id) is kept.
     */
    private static List<LocationData> sortByDistance(List<LocationData> locations, Double latitude, Double longitude) {
        if (latitude != null && longitude != null) {
            // Orders by distance in meters from the given point. Collections.sort is stable, so
            // locations at equal distance keep their query order.
            Collections.sort(locations, Comparator.comparingDouble(location -> {
                float[] meters = new float[1];
                // distanceBetween writes the distance in meters into meters[0].
                Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), meters);
                return meters[0];
            }));
        }
        return locations;
    }

    @Override
    ContentValues toValues(LocationData location) {
        // _id is left out, so the database assigns it and an update keeps it.
        ContentValues values = new ContentValues();
        values.put("location_id", location.getLocationId());
        values.put("name", location.getName());
        values.put("latitude", location.getLatitude());
        values.put("longitude", location.getLongitude());
        values.put("time_stamp", location.getTimeStamp());
        values.put("location_json", location.getLocationJson());
        values.put("location_details_json", location.getLocationDetailsJson());
        return values;
    }

    @Override
    LocationData fromCursor(Cursor cursor) {
        return new LocationData(id(cursor), text(cursor, "location_id"), text(cursor, "name"),
                real(cursor, "latitude"), real(cursor, "longitude"), number(cursor, "time_stamp"),
                text(cursor, "location_json"), text(cursor, "location_details_json"));
    }
}
