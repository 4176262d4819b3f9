/*
 * Creates and migrates the app's SQLite file from the TABLES list. onCreate runs one CREATE TABLE
 * per entry, and onUpgrade drops every listed table and then calls onCreate again. Each entry is a
 * table name followed by its column list, so adding a table means adding one entry. Raising
 * DATABASE_VERSION makes devices that already have the file drop and recreate everything.
 */
package com.jalvolio.cwf.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: one table per path that CWContentProvider registers, each keyed by
 * _id. A schema change drops and recreates the tables; the data comes back with the next sync.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "com.jalvolio.cwf.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, and a higher value makes
     * it call onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Each entry must start with the table name and then a space, because onUpgrade cuts the name
     * at the first space: "products (_id ..." gives "products".
     */
    private static final String[] TABLES = {
            "locations_cache (_id INTEGER PRIMARY KEY, location_id TEXT, name TEXT, latitude REAL, "
                    + "longitude REAL, time_stamp INTEGER, location_json TEXT, location_details_json TEXT)",
            "products (_id INTEGER PRIMARY KEY, product_id TEXT, product_json TEXT)",
            "user_washes (_id INTEGER PRIMARY KEY, user_id TEXT, client_id TEXT, subscription_id TEXT, "
                    + "is_cancelled INTEGER, available_locations TEXT, day_washes INTEGER, week_washes INTEGER, "
                    + "month_washes INTEGER, last_wash_time INTEGER)",
            "users_app (_id INTEGER PRIMARY KEY, user_id TEXT, card_id TEXT, user_card TEXT)",
            "users_points (_id INTEGER PRIMARY KEY, user_id TEXT, loyalty_program_name TEXT, user_points INTEGER)",
            "user_codes (_id INTEGER PRIMARY KEY, user_id TEXT, code TEXT, product_id TEXT, location_list TEXT, "
                    + "display_as TEXT, transaction_id TEXT, expire TEXT)",
            "locations_displays (_id INTEGER PRIMARY KEY, client_id TEXT, codes_display_data TEXT)",
            "loyalty_programs (_id INTEGER PRIMARY KEY, loyalty_id TEXT, type TEXT, prefix TEXT, suffix TEXT, "
                    + "show_prefix INTEGER, show_suffix INTEGER)"
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            // IF EXISTS lets the drop succeed even for an entry added to TABLES after the file was
            // first created.
            db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf(' ')));
        }
        // Recreating after the drops leaves every table empty, with the current schema.
        onCreate(db);
    }
}
