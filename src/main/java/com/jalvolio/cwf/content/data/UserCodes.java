/*
 * Immutable row of user_codes holding one purchased code with its user, product, transaction and
 * expiry, as written and read by UsersCodesDao.
 */
package com.jalvolio.cwf.content.data;

/**
 * One purchased wash code (table user_codes). The location list is a JSON array of location ids.
 */
public class UserCodes {

    private final int mId;
    private final String mUserId;
    private final String mCode;
    private final String mProductId;
    /**
     * Kept as text; it is not parsed here.
     */
    private final String mLocationList;
    private final String mDisplayAs;
    /**
     * UsersCodesDao can delete all of a transaction's codes by this id.
     */
    private final String mTransactionId;
    /**
     * Kept as text; no date parsing happens in this class.
     */
    private final String mExpire;

    public UserCodes(int id, String userId, String code, String productId, String locationList,
                     String displayAs, String transactionId, String expire) {
        mId = id;
        mUserId = userId;
        mCode = code;
        mProductId = productId;
        mLocationList = locationList;
        mDisplayAs = displayAs;
        mTransactionId = transactionId;
        mExpire = expire;
    }

    public int getId() {
        return mId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getCode() {
        return mCode;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getLocationList() {
        return mLocationList;
    }

    public String getDisplayAs() {
        return mDisplayAs;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getExpire() {
        return mExpire;
    }
}
