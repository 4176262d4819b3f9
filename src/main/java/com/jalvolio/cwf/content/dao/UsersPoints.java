/*
 * Keeps point balances in users_points, one row per loyalty program name and user id.
 * insertOrUpdate replaces the balance for that pair or adds it. The finders return all of a user's
 * balances, or the single balance for one program.
 */
package com.jalvolio.cwf.content.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalvolio.cwf.content.data.UserPoints;

import java.util.List;

/**
 * Point balances, one row per user and loyalty program.
 */
public class UsersPoints extends BaseDao<UserPoints> {

    /**
     * The argument order is program name, then user id.
     */
    private static final String BY_PROGRAM = "loyalty_program_name=? AND user_id=?";

    public UsersPoints(Context context) {
        super(context, "users_points");
    }

    public int insertOrUpdate(UserPoints points) {
        return upsert(points, BY_PROGRAM, points.getLoyaltyProgramName(), points.getUserId());
    }

    public List<UserPoints> findByUserId(String userId) {
        return query("user_id=?", userId);
    }

    public UserPoints findByLoyaltyAndUserId(String loyaltyProgramName, String userId) {
        // Returns null when the user has no balance in that program.
        return first(BY_PROGRAM, loyaltyProgramName, userId);
    }

    @Override
    ContentValues toValues(UserPoints points) {
        ContentValues values = new ContentValues();
        values.put("user_id", points.getUserId());
        values.put("loyalty_program_name", points.getLoyaltyProgramName());
        // The balance is written as given, replacing the stored value rather than adding to it.
        values.put("user_points", points.getUserPoints());
        return values;
    }

    @Override
    UserPoints fromCursor(Cursor cursor) {
        return new UserPoints(id(cursor), text(cursor, "user_id"), text(cursor, "loyalty_program_name"),
                (int) number(cursor, "user_points"));
    }
}
