/*
 * Immutable row of user_washes, keyed by subscription id and user id in CountWashesDao.
 * CarwashTransformers matches it to a location through the available-locations JSON and reads its
 * counts through CountWashesPerMonth.usedWashes.
 */
package com.jalvolio.cwf.content.data;

/**
 * One of the user's plan subscriptions (table user_washes): the locations it covers (JSON of
 * NWLocationSharing) and the washes used in the current day, week and month.
 */
public class UserWashesData {

    /**
     * The database _id; it plays no part in matching rows.
     */
    private final int mId;
    private final String mUserId;
    private final String mClientId;
    /**
     * A profile key of the form "productId|subscriptionId". CarwashTransformers.productIdOf takes
     * the part before the separator.
     */
    private final String mSubscriptionId;
    /**
     * Stored by CountWashesDao as 1 or 0.
     */
    private final boolean mCancelled;
    private final String mAvailableLocations;
    private final int mDayWashes;
    private final int mWeekWashes;
    private final int mMonthWashes;
    /**
     * Stored as a long in an INTEGER column; this class sets no unit for it.
     */
    private final long mLastWashTime;

    public UserWashesData(int id, String userId, String clientId, String subscriptionId, boolean cancelled,
                          String availableLocations, int dayWashes, int weekWashes, int monthWashes,
                          long lastWashTime) {
        mId = id;
        mUserId = userId;
        mClientId = clientId;
        mSubscriptionId = subscriptionId;
        mCancelled = cancelled;
        mAvailableLocations = availableLocations;
        mDayWashes = dayWashes;
        mWeekWashes = weekWashes;
        mMonthWashes = monthWashes;
        mLastWashTime = lastWashTime;
    }

    public int getId() {
        return mId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public String getAvailableLocations() {
        return mAvailableLocations;
    }

    public int getDayWashes() {
        return mDayWashes;
    }

    public int getWeekWashes() {
        return mWeekWashes;
    }

    public int getMonthWashes() {
        return mMonthWashes;
    }

    public long getLastWashTime() {
        return mLastWashTime;
    }
}
