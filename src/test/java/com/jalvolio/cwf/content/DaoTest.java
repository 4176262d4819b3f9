/*
 * Checks the DAO layer against the provider-backed database, one DAO per table, each built on the
 * test application context. Every test seeds rows through insert or insertOrUpdate and then reads
 * them back, so a repeated key must collapse into one row rather than add another. The location
 * test covers name search and distance order. The points and users test covers which fields decide
 * a duplicate. The last test covers the delete methods and the counts they return.
 */
package com.jalvolio.cwf.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jalvolio.cwf.content.dao.CountWashesDao;
import com.jalvolio.cwf.content.dao.LocationsDao;
import com.jalvolio.cwf.content.dao.UsersCodesDao;
import com.jalvolio.cwf.content.dao.UsersDao;
import com.jalvolio.cwf.content.dao.UsersPoints;
import com.jalvolio.cwf.content.data.LocationData;
import com.jalvolio.cwf.content.data.UserCodes;
import com.jalvolio.cwf.content.data.UserPoints;
import com.jalvolio.cwf.content.data.UserWashesData;
import com.jalvolio.cwf.content.data.UsersData;
import com.jalvolio.cwf.content.provider.CWContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The DAO rules DataRepository rests on: upserts by each table's own key (ids may be negative hash
 * codes), lookups by name or id, nearest-first order, deletes by key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoTest {

    private Application mContext;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(CWContentProvider.class, "com.valet.cwf.contentprovider");
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void locationsUpsertFindAndSortByDistance() {
        LocationsDao dao = new LocationsDao(mContext);
        dao.insertOrUpdate(location("far", "Far Wash", 41.0));
        dao.insertOrUpdate(location("near", "Near Wash", 40.71));
        // Same location id as the row before, so the upsert renames it in place and the table
        // still holds two locations.
        dao.insertOrUpdate(location("near", "Near Wash Renamed", 40.71));

        assertEquals(Arrays.asList("far", "near"), ids(dao.getAll(null, null)));
        // With a position given, rows sort by distance. Every helper location sits at longitude
        // -74.0, so latitude alone decides: 40.71 is 0.01 away from 40.7, against 0.3 for 41.0.
        assertEquals(Arrays.asList("near", "far"), ids(dao.getAll(40.7, -74.0)));
        // Lowercase "renamed" still matches "Near Wash Renamed", so the name search ignores case.
        assertEquals(Arrays.asList("near"), ids(dao.find("renamed")));
        assertEquals(Arrays.asList("near"), ids(dao.find("near", 41.0, -74.0)));
        assertEquals("Near Wash Renamed", dao.findLocationById("near").getName());

        assertEquals(1, dao.delete("far"));
        assertNull(dao.findLocationById("far"));
    }

    @Test
    public void pointsAndCardKeepOneRowPerKey() {
        UsersPoints points = new UsersPoints(mContext);
        points.insertOrUpdate(new UserPoints(-7, "u1", "p1", 10));
        // A different id but the same loyalty program and user replaces the first row, so the
        // later 25 points win; two programs leave two rows.
        points.insertOrUpdate(new UserPoints(-8, "u1", "p1", 25));
        points.insertOrUpdate(new UserPoints(3, "u1", "p2", 5));
        assertEquals(25, points.findByLoyaltyAndUserId("p1", "u1").getUserPoints());
        assertEquals(2, points.findByUserId("u1").size());
        assertNull(points.findByLoyaltyAndUserId("p1", "u2"));

        UsersDao users = new UsersDao(mContext);
        users.insert(new UsersData("u1".hashCode(), "u1", "", ""));
        users.insertOrUpdate(new UsersData(0, "u1", "card1", "**** 4242"));
        // A plain insert of an existing user leaves the row alone, so the card set by
        // insertOrUpdate survives.
        users.insert(new UsersData("u1".hashCode(), "u1", "", ""));
        List<UsersData> rows = users.getUserSubscriptions("u1");
        assertEquals(1, rows.size());
        assertEquals("**** 4242", rows.get(0).getUserCard());
    }

    @Test
    public void deletesByKey() {
        UsersCodesDao codes = new UsersCodesDao(mContext);
        codes.insert(new UserCodes("tx1".hashCode(), "u1", "111", "pr", "[\"l1\"]", "DIGITS", "tx1", "0"));
        codes.insert(new UserCodes("tx2".hashCode(), "u1", "222", "pr", "[\"l1\"]", "DIGITS", "tx2", "0"));
        assertEquals(1, codes.deleteByTransactionId("tx1"));
        // This code was already removed through its transaction id, so no row matches and the
        // count is zero.
        assertEquals(0, codes.deleteCode("111"));
        assertEquals(1, codes.deleteCode("222"));
        assertEquals(0, codes.findByUserId("u1").size());

        CountWashesDao washes = new CountWashesDao(mContext);
        washes.insertOrUpdate(new UserWashesData(0, "u1", "c1", "s1", false, "{}", 0, 0, 1, 0));
        // Same user, c1 and s1, so the second call overwrites the month count from 1 to 2 instead
        // of adding a row.
        washes.insertOrUpdate(new UserWashesData(0, "u1", "c1", "s1", false, "{}", 0, 0, 2, 0));
        washes.insertOrUpdate(new UserWashesData(0, "u1", "c2", "s2", true, "{}", 0, 0, 0, 0));
        assertEquals(2, washes.getUserWash("s1", "u1").getMonthWashes());
        // Deleting by c2 removes the single row that also holds s2, which the lookup by s2 then
        // misses.
        assertEquals(1, washes.deleteSubscription("c2", "u1"));
        assertNull(washes.getUserWash("s2", "u1"));
        // Only the c1 row is left for u1, hence one.
        assertEquals(1, washes.deleteAllSubscription("u1"));
        assertEquals(0, washes.getAll().size());
    }

    private static LocationData location(String id, String name, double latitude) {
        // Uses the string id's hash as the numeric id and a fixed longitude, so callers vary only
        // id, name and latitude.
        return new LocationData(id.hashCode(), id, name, latitude, -74.0, 1L, "{}", "{}");
    }

    private static List<String> ids(List<LocationData> locations) {
        List<String> ids = new ArrayList<>();
        for (LocationData location : locations) {
            ids.add(location.getLocationId());
        }
        return ids;
    }
}
