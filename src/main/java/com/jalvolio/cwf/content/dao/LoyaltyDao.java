/*
 * Stores loyalty programs in loyalty_programs, one row per loyalty id. insertOrUpdate updates the
 * row with that id or inserts one, and getAll returns every row ordered by _id. The two overrides
 * convert LoyaltyData to and from columns.
 */
package com.jalvolio.cwf.content.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalvolio.cwf.content.data.LoyaltyData;

import java.util.List;

public class LoyaltyDao extends BaseDao<LoyaltyData> {

    public LoyaltyDao(Context context) {
        super(context, "loyalty_programs");
    }

    public int insertOrUpdate(LoyaltyData loyalty) {
        // The loyalty id is the only match key, so a program's type, prefix, suffix and flags are
        // overwritten on each upsert.
        return upsert(loyalty, "loyalty_id=?", loyalty.getLoyaltyId());
    }

    public List<LoyaltyData> getAll() {
        return query(null);
    }

    @Override
    ContentValues toValues(LoyaltyData loyalty) {
        ContentValues values = new ContentValues();
        values.put("loyalty_id", loyalty.getLoyaltyId());
        values.put("type", loyalty.getType());
        values.put("prefix", loyalty.getPrefix());
        values.put("suffix", loyalty.getSuffix());
        // The show flags are written as the ints they arrive as and read back with a cast from
        // long.
        values.put("show_prefix", loyalty.getShowPrefix());
        values.put("show_suffix", loyalty.getShowSuffix());
        return values;
    }

    @Override
    LoyaltyData fromCursor(Cursor cursor) {
        return new LoyaltyData(id(cursor), text(cursor, "loyalty_id"), text(cursor, "type"), text(cursor, "prefix"),
                text(cursor, "suffix"), (int) number(cursor, "show_prefix"), (int) number(cursor, "show_suffix"));
    }
}
