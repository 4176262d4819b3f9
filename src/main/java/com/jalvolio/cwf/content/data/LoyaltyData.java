/*
 * Immutable row of loyalty_programs: built from a network loyalty entry keyed by its id, or read
 * back by LoyaltyDao, and exposed through getters.
 */
package com.jalvolio.cwf.content.data;

/**
 * One loyalty program (table loyalty_programs) and how its points are written.
 */
public class LoyaltyData {

    private final int mId;
    /**
     * The key that LoyaltyDao upserts on.
     */
    private final String mLoyaltyId;
    private final String mType;
    private final String mPrefix;
    private final String mSuffix;
    /**
     * Kept as a plain int column; this class checks no range.
     */
    private final int mShowPrefix;
    private final int mShowSuffix;

    public LoyaltyData(int id, String loyaltyId, String type, String prefix, String suffix,
                       int showPrefix, int showSuffix) {
        mId = id;
        mLoyaltyId = loyaltyId;
        mType = type;
        mPrefix = prefix;
        mSuffix = suffix;
        mShowPrefix = showPrefix;
        mShowSuffix = showSuffix;
    }

    public int getId() {
        return mId;
    }

    public String getLoyaltyId() {
        return mLoyaltyId;
    }

    public String getType() {
        return mType;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public String getSuffix() {
        return mSuffix;
    }

    public int getShowPrefix() {
        return mShowPrefix;
    }

    public int getShowSuffix() {
        return mShowSuffix;
    }
}
