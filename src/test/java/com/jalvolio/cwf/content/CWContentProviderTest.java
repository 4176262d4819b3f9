/*
 * Drives the content provider only through a ContentResolver, as any client would, against a
 * user-codes table. Each test registers the provider again in setUp. One test walks a single row
 * through insert, bulk replace, update and delete, checking row counts and MIME types along the
 * way. The other checks that unrecognised URIs raise SQLiteException. The helpers build code and
 * transaction pairs and read results back through queries, closing each cursor.
 */
package com.jalvolio.cwf.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.jalvolio.cwf.content.provider.CWContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Another app reads and writes the tables through the provider's URIs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CWContentProviderTest {

    private static final Uri CODES = Uri.parse("content://com.valet.cwf.contentprovider/user_codes");

    private ContentResolver mResolver;

    @Before
    public void setUp() {
        // Registers the provider under the authority that CODES uses; without it the resolver
        // would have nothing to route these URIs to.
        Robolectric.setupContentProvider(CWContentProvider.class, "com.valet.cwf.contentprovider");
        mResolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void insertQueryBulkInsertUpdateDelete() {
        Uri row = mResolver.insert(CODES, code("111", "tx1"));
        assertEquals("111", codeAt(row));

        ContentValues replaced = code("222", "tx1");
        // Giving the new values the existing row's _id makes the bulk insert replace that row. The
        // count then stays at two: one replaced row and one new row for tx2.
        replaced.put("_id", ContentUris.parseId(row));
        assertEquals(2, mResolver.bulkInsert(CODES, new ContentValues[]{replaced, code("333", "tx2")}));
        assertEquals("222", codeAt(row));
        assertEquals(2, count(CODES));

        assertEquals(1, mResolver.update(row, code("444", "tx1"), null, null));
        assertEquals("444", codeAt(row));

        assertEquals(1, mResolver.delete(row, null, null));
        assertEquals(1, count(CODES));
        // A selection on the table URI deletes by column value; only the tx2 row is left to match.
        assertEquals(1, mResolver.delete(CODES, "transaction_id=?", new String[]{"tx2"}));
        assertEquals(0, count(CODES));

        assertTrue(mResolver.getType(CODES).startsWith(ContentResolver.CURSOR_DIR_BASE_TYPE));
        assertTrue(mResolver.getType(row).startsWith(ContentResolver.CURSOR_ITEM_BASE_TYPE));
    }

    @Test
    public void unknownUriIsRefused() {
        Uri unknown = Uri.parse("content://com.valet.cwf.contentprovider/no_such_table");
        // A path the provider does not know, and an insert aimed at a single-row URI (here with id
        // -5), both surface as SQLiteException.
        assertThrows(SQLiteException.class, () -> mResolver.query(unknown, null, null, null, null));
        assertThrows(SQLiteException.class, () -> mResolver.insert(Uri.withAppendedPath(CODES, "-5"), code("1", "t")));
    }

    private static ContentValues code(String code, String transactionId) {
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("transaction_id", transactionId);
        return values;
    }

    private String codeAt(Uri row) {
        try (Cursor cursor = mResolver.query(row, null, null, null, null)) {
            // A row URI must match exactly one row.
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            return cursor.getString(cursor.getColumnIndexOrThrow("code"));
        }
    }

    private int count(Uri uri) {
        try (Cursor cursor = mResolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }
}
