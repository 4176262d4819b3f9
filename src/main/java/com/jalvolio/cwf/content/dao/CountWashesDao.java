/*
 * Maps UserWashesData to the user_washes table through BaseDao. toValues and fromCursor convert
 * between the row class and its columns. The public methods each choose a selection and hand it to
 * the base query, upsert or delete: by subscription id and user id, by user id, or by client id
 * and user id.
 */
package com.jalvolio.cwf.content.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalvolio.cwf.content.data.UserWashesData;

import java.util.List;

/**
 * The user's plan subscriptions, one row per subscription id and user.
 */
public class CountWashesDao extends BaseDao<UserWashesData> {

    /**
     * The argument order is subscription id, then user id, and every call below passes them in
     * that order.
     */
    private static final String BY_SUBSCRIPTION = "subscription_id=? AND user_id=?";
    private static final String BY_USER = "user_id=?";

    public CountWashesDao(Context context) {
        super(context, "user_washes");
    }

    /**
     * Updates every row with the same subscription and user, or inserts one when there is none,
     * and returns the count written.
     */
    public int insertOrUpdate(UserWashesData washes) {
        return upsert(washes, BY_SUBSCRIPTION, washes.getSubscriptionId(), washes.getUserId());
    }

    public void delete(UserWashesData washes) {
        deleteRows(BY_SUBSCRIPTION, washes.getSubscriptionId(), washes.getUserId());
    }

    public List<UserWashesData> getUserSubscriptions(String subscriptionId, String userId) {
        return query(BY_SUBSCRIPTION, subscriptionId, userId);
    }

    /**
     * When several rows match, this returns the one with the lowest _id, since BaseDao orders
     * queries by _id.
     */
    public UserWashesData getUserWash(String subscriptionId, String userId) {
        return first(BY_SUBSCRIPTION, subscriptionId, userId);
    }

    public List<UserWashesData> getUserSubscriptions(String userId) {
        return query(BY_USER, userId);
    }

    /**
     * A null selection matches every row.
     */
    public List<UserWashesData> getAll() {
        return query(null);
    }

    /**
     * Removes all of the user's rows for that client, whatever their subscription ids.
     */
    public int deleteSubscription(String clientId, String userId) {
        return deleteRows("client_id=? AND user_id=?", clientId, userId);
    }

    public int deleteAllSubscription(String userId) {
        return deleteRows(BY_USER, userId);
    }

    @Override
    ContentValues toValues(UserWashesData washes) {
        // _id is not put, so the database assigns it on insert and an update keeps the existing
        // one.
        ContentValues values = new ContentValues();
        values.put("user_id", washes.getUserId());
        values.put("client_id", washes.getClientId());
        values.put("subscription_id", washes.getSubscriptionId());
        // The flag is stored as 1 or 0, and fromCursor reads only 1 as cancelled.
        values.put("is_cancelled", washes.isCancelled() ? 1 : 0);
        values.put("available_locations", washes.getAvailableLocations());
        values.put("day_washes", washes.getDayWashes());
        values.put("week_washes", washes.getWeekWashes());
        values.put("month_washes", washes.getMonthWashes());
        values.put("last_wash_time", washes.getLastWashTime());
        return values;
    }

    @Override
    UserWashesData fromCursor(Cursor cursor) {
        // The counts are read as long and narrowed to int by a cast.
        return new UserWashesData(id(cursor), text(cursor, "user_id"), text(cursor, "client_id"),
                text(cursor, "subscription_id"), number(cursor, "is_cancelled") == 1,
                text(cursor, "available_locations"), (int) number(cursor, "day_washes"),
                (int) number(cursor, "week_washes"), (int) number(cursor, "month_washes"),
                number(cursor, "last_wash_time"));
    }
}
