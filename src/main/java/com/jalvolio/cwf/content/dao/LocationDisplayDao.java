/*
 * Stores one LocationDisplayData per client id in locations_displays. insertOrUpdate replaces the
 * row with that client id or adds one, find returns the lowest-_id match, and delete removes all
 * rows for the client.
 */
package com.jalvolio.cwf.content.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalvolio.cwf.content.data.LocationDisplayData;

/**
 * Code display types, one row per client id.
 */
public class LocationDisplayDao extends BaseDao<LocationDisplayData> {

    private static final String BY_CLIENT = "client_id=?";

    public LocationDisplayDao(Context context) {
        super(context, "locations_displays");
    }

    public int insertOrUpdate(LocationDisplayData display) {
        // The client id is both the match key and a written column, so an update leaves it
        // unchanged.
        return upsert(display, BY_CLIENT, display.getClientId());
    }

    public int delete(String clientId) {
        return deleteRows(BY_CLIENT, clientId);
    }

    /**
     * Returns null when the client has no row.
     */
    public LocationDisplayData find(String clientId) {
        return first(BY_CLIENT, clientId);
    }

    @Override
    ContentValues toValues(LocationDisplayData display) {
        ContentValues values = new ContentValues();
        values.put("client_id", display.getClientId());
        values.put("codes_display_data", display.getCodesDisplayData());
        return values;
    }

    @Override
    LocationDisplayData fromCursor(Cursor cursor) {
        return new LocationDisplayData(id(cursor), text(cursor, "client_id"), text(cursor, "codes_display_data"));
    }
}
