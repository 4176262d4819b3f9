/*
 * Stores purchased codes in user_codes. insert always adds a new row without looking for an
 * existing code. Rows are removed by code or by transaction id, and findByUserId returns one
 * user's codes ordered by _id.
 */
package com.jalvolio.cwf.content.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalvolio.cwf.content.data.UserCodes;

import java.util.List;

public class UsersCodesDao extends BaseDao<UserCodes> {

    public UsersCodesDao(Context context) {
        super(context, "user_codes");
    }

    public void insert(UserCodes codes) {
        // There is no upsert here, so inserting the same code twice leaves two rows.
        insertRow(codes);
    }

    public List<UserCodes> findByUserId(String userId) {
        return query("user_id=?", userId);
    }

    public int deleteCode(String code) {
        // Removes every row holding that code, whichever user it belongs to, and returns the
        // number removed.
        return deleteRows("code=?", code);
    }

    public int deleteByTransactionId(String transactionId) {
        // Removes all codes from one transaction; returns 0 when none matched.
        return deleteRows("transaction_id=?", transactionId);
    }

    @Override
    ContentValues toValues(UserCodes codes) {
        ContentValues values = new ContentValues();
        values.put("user_id", codes.getUserId());
        values.put("code", codes.getCode());
        values.put("product_id", codes.getProductId());
        values.put("location_list", codes.getLocationList());
        values.put("display_as", codes.getDisplayAs());
        values.put("transaction_id", codes.getTransactionId());
        values.put("expire", codes.getExpire());
        return values;
    }

    @Override
    UserCodes fromCursor(Cursor cursor) {
        return new UserCodes(id(cursor), text(cursor, "user_id"), text(cursor, "code"), text(cursor, "product_id"),
                text(cursor, "location_list"), text(cursor, "display_as"), text(cursor, "transaction_id"),
                text(cursor, "expire"));
    }
}
