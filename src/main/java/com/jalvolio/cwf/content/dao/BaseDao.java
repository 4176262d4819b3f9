package com.jalvolio.cwf.content.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes one table through CWContentProvider. Rows are matched by their own keys, never
 * by _id: the row classes' ids may be negative hash codes, which the provider's item URIs do not
 * match, so _id is left to the database.
 */
public abstract class BaseDao<T> {

    private final ContentResolver mResolver;
    private final Uri mUri;

    BaseDao(Context context, String table) {
        mResolver = context.getContentResolver();
        mUri = Uri.parse("content://com.valet.cwf.contentprovider/" + table);
    }

    abstract ContentValues toValues(T row);

    abstract T fromCursor(Cursor cursor);

    List<T> query(String selection, String... selectionArgs) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = mResolver.query(mUri, null, selection, selectionArgs, BaseColumns._ID)) {
            while (cursor != null && cursor.moveToNext()) {
                rows.add(fromCursor(cursor));
            }
        }
        return rows;
    }

    T first(String selection, String... selectionArgs) {
        List<T> rows = query(selection, selectionArgs);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Updates the rows the selection matches, or inserts the row when there is none. Returns the
     * number of rows written. Upserts run one at a time, so syncs that overlap never both insert
     * the same key.
     */
    int upsert(T row, String selection, String... selectionArgs) {
        ContentValues values = toValues(row);
        synchronized (BaseDao.class) {
            int updated = mResolver.update(mUri, values, selection, selectionArgs);
            if (updated > 0) {
                return updated;
            }
            mResolver.insert(mUri, values);
            return 1;
        }
    }

    void insertRow(T row) {
        mResolver.insert(mUri, toValues(row));
    }

    int deleteRows(String selection, String... selectionArgs) {
        return mResolver.delete(mUri, selection, selectionArgs);
    }

    public void clear() {
        mResolver.delete(mUri, null, null);
    }

    static int id(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID));
    }

    static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    static long number(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    static double real(Cursor cursor, String column) {
        return cursor.getDouble(cursor.getColumnIndexOrThrow(column));
    }
}
