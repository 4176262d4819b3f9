/*
 * Stores the user's card in users_app, one row per user id. insert adds a row only when the user
 * has none, while insertOrUpdate overwrites the stored card or adds it. getUserSubscriptions
 * returns the user's card rows ordered by _id.
 */
package com.jalvolio.cwf.content.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalvolio.cwf.content.data.UsersData;

import java.util.List;

/**
 * The user's card, one row per user id.
 */
public class UsersDao extends BaseDao<UsersData> {

    private static final String BY_USER = "user_id=?";

    public UsersDao(Context context) {
        super(context, "users_app");
    }

    /**
     * Adds the row only when the user has none, so a stored card is kept.
     */
    public void insert(UsersData user) {
        // The emptiness check uses the same user_id selection that insertOrUpdate matches on.
        if (getUserSubscriptions(user.getUserId()).isEmpty()) {
            insertRow(user);
        }
    }

    public int insertOrUpdate(UsersData user) {
        // Unlike insert, this replaces the card id and masked card of an existing row.
        return upsert(user, BY_USER, user.getUserId());
    }

    public List<UsersData> getUserSubscriptions(String userId) {
        return query(BY_USER, userId);
    }

    @Override
    ContentValues toValues(UsersData user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.getUserId());
        values.put("card_id", user.getCardId());
        values.put("user_card", user.getUserCard());
        return values;
    }

    @Override
    UsersData fromCursor(Cursor cursor) {
        return new UsersData(id(cursor), text(cursor, "user_id"), text(cursor, "card_id"), text(cursor, "user_card"));
    }
}
