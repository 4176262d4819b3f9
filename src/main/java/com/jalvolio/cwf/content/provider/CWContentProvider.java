/*
 * Exposes the app's SQLite tables through content URIs, taking the table name straight from each
 * URI's first path segment. A static UriMatcher sorts every request into a whole-table form
 * (MATCH_DIR) or a single-row form ending in a numeric id (MATCH_ID). Each public operation
 * switches on that code and calls a private helper that works on the table. Writes go through one
 * writable database opened in onCreate, and reads go through the helper's readable database.
 * Changes that affect at least one row notify the ContentResolver, so cursors registered on the
 * same URI can reload.
 */
package com.jalvolio.cwf.content.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvolio.cwf.content.DatabaseHelper;

public class CWContentProvider extends ContentProvider {

    /**
     * Every registered table shares these two codes, so the table itself is always read from the
     * path, never from the code.
     */
    static final int MATCH_DIR = 1;
    static final int MATCH_ID = 2;

    private DatabaseHelper mDatabaseHelper;
    /**
     * Opened once in onCreate and reused by every insert, update and delete.
     */
    private SQLiteDatabase mWritableDatabase;

    /**
     * Filled by the static block below; a URI with an unregistered path matches NO_MATCH, and
     * every public method then throws.
     */
    static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        addUri(URI_MATCHER, "locations_cache", true);
        addUri(URI_MATCHER, "products", true);
        addUri(URI_MATCHER, "user_washes", true);
        addUri(URI_MATCHER, "users_app", true);
        addUri(URI_MATCHER, "users_points", true);
        addUri(URI_MATCHER, "user_codes", true);
        addUri(URI_MATCHER, "locations_displays", true);
        addUri(URI_MATCHER, "loyalty_programs", true);
    }

    /**
     * The # wildcard matches digits only, so "products/12" gives MATCH_ID while "products/abc"
     * matches nothing.
     */
    public static void addUri(UriMatcher matcher, String path, boolean id) {
        matcher.addURI("com.valet.cwf.contentprovider", path, MATCH_DIR);
        if (id) {
            matcher.addURI("com.valet.cwf.contentprovider", path + "/#", MATCH_ID);
        }
    }

    @Override
    public boolean onCreate() {
        mDatabaseHelper = new DatabaseHelper(getContext());
        // Opening here creates or upgrades the database when the provider starts rather than on
        // the first request.
        mWritableDatabase = mDatabaseHelper.getWritableDatabase();
        return true;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // For authority A, a URI ending in products/5 gets the item base type followed by
        // "/vnd.A.products"; the table form uses the dir base type with the same suffix.
        switch (URI_MATCHER.match(uri)) {
            case MATCH_DIR:
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + uri.getAuthority() + "." + getTableFromUri(uri);
            case MATCH_ID:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + uri.getAuthority() + "." + getTableFromUri(uri);
            default:
                throw new SQLiteException("Unknown uri: " + uri);
        }
    }

    /**
     * Segment 0 is the table for both matched shapes, because the id, when present, is segment 1.
     */
    private String getTableFromUri(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_DIR:
                return withNotificationUri(uri, query(getTableFromUri(uri), projection, selection,
                        selectionArgs, sortOrder));
            case MATCH_ID:
                // The id from the path is bound as the only selection argument, so the caller's
                // selection, arguments and sort order are not used for single-row queries.
                return withNotificationUri(uri, queryById(getTableFromUri(uri), projection,
                        uri.getLastPathSegment()));
            default:
                throw new SQLiteException("Unknown uri: " + uri);
        }
    }

    private Cursor query(String table, String[] projection, String selection, String[] selectionArgs,
                         String sortOrder) {
        return mDatabaseHelper.getReadableDatabase().query(table, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    private Cursor queryById(String table, String[] projection, String id) {
        return mDatabaseHelper.getReadableDatabase().query(table, projection, BaseColumns._ID + "=?",
                new String[]{id}, null, null, null);
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_DIR:
                return notifyInsert(uri, insert(getTableFromUri(uri), values));
            // An insert aimed at an item URI updates that row, or inserts when no row matches. It
            // notifies the directory URI and returns the URI it was given, or null when no row was
            // written.
            case MATCH_ID:
                return notifyChange(uriWithoutId(uri), updateById(getTableFromUri(uri), uri.getLastPathSegment(),
                        values)) > 0 ? uri : null;
            default:
                throw new SQLiteException("Unknown uri: " + uri);
        }
    }

    private long insert(String table, ContentValues values) {
        long id = mWritableDatabase.insert(table, null, values);
        // SQLiteDatabase.insert returns -1 on failure; any result not above zero becomes an
        // exception, so insert(Uri) either returns a row URI or throws.
        if (id > 0) {
            return id;
        } else {
            throw new SQLiteException("Failed to insert row into table '" + table + "'");
        }
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_DIR:
                // Notifies the table URI once for the whole batch, and only when the count is
                // above zero, which here means the array was non-empty.
                return notifyChange(uri, bulkInsert(getTableFromUri(uri), values));
            default:
                throw new SQLiteException("Unknown uri: " + uri);
        }
    }

    private int bulkInsert(String table, @NonNull ContentValues[] values) {
        // Each row is an upsert: a non-empty _id first goes through updateById, which falls back
        // to a plain insert itself. insert(table, cv) runs only when _id is missing or that
        // attempt wrote nothing. A failure there throws and stops the loop, and earlier rows stay
        // written because no transaction wraps them.
        for (ContentValues cv : values) {
            String id = cv.getAsString(BaseColumns._ID);
            if (TextUtils.isEmpty(id) || updateById(table, id, cv) <= 0) {
                insert(table, cv);
            }
        }
        // The count is the number of input rows, not the number of rows changed.
        return values.length;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_DIR:
                return notifyChange(uri, update(getTableFromUri(uri), values, selection, selectionArgs));
            case MATCH_ID:
                // Unlike an item insert, an item update notifies the item URI itself rather than
                // the table URI.
                return notifyChange(uri, updateById(getTableFromUri(uri), uri.getLastPathSegment(), values));
            default:
                throw new SQLiteException("Unknown uri: " + uri);
        }
    }

    private int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        return mWritableDatabase.update(table, values, selection, selectionArgs);
    }

    // Updates the row with the given id, inserting the values when no row was updated.
    private int updateById(String table, String id, ContentValues values) {
        // Example: updating id "7" when no row 7 exists affects 0 rows, so the values are inserted
        // as a new row and 1 is returned; that row gets _id 7 only if values carries it.
        int rowAffected = mWritableDatabase.update(table, values, BaseColumns._ID + "=?",
                new String[]{id});
        if (rowAffected < 1) {
            if (mWritableDatabase.insert(table, null, values) > 0) {
                rowAffected++;
            }
        }
        return rowAffected;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_DIR:
                return notifyChange(uri, delete(getTableFromUri(uri), selection, selectionArgs));
            case MATCH_ID:
                // Deletes by the path id alone, so selection and selectionArgs are not used for
                // item URIs.
                return notifyChange(uri, deleteById(getTableFromUri(uri), uri.getLastPathSegment()));
            default:
                throw new SQLiteException("Unknown uri: " + uri);
        }
    }

    private int delete(String table, String selection, String[] selectionArgs) {
        return mWritableDatabase.delete(table, selection, selectionArgs);
    }

    private int deleteById(String table, String id) {
        return mWritableDatabase.delete(table, BaseColumns._ID + "=?", new String[]{id});
    }

    private Cursor withNotificationUri(Uri uri, Cursor c) {
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    private Uri notifyInsert(Uri uri, long id) {
        getContext().getContentResolver().notifyChange(uri, null);
        // For example, the table URI with new row id 42 becomes that URI followed by "/42".
        return ContentUris.withAppendedId(uri, id);
    }

    private int notifyChange(Uri uri, int rowsAffected) {
        // Zero-row results skip the notification, so observers are not woken when nothing changed.
        if (rowsAffected > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsAffected;
    }

    private Uri uriWithoutId(Uri uri) {
        // Rebuilds only the scheme, authority and table segment, dropping the id and any query
        // string; an item URI ending in products/5 yields one ending in products.
        return Uri.parse(uri.getScheme() + "://" + uri.getAuthority() + "/" + getTableFromUri(uri));
    }
}
