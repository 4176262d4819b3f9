/*
 * Value object for one subscription's prices, points, wash counts, usage limits and unlimited
 * markers. It has no setters, so its state is fixed once it is built. It can be built from all 22
 * values through the public constructor, or rebuilt from a Parcel through CREATOR. writeToParcel
 * and the Parcel constructor must handle the fields in exactly the same order and with the same
 * types.
 */
package com.jalvolio.cwf.models.internal_models;

import android.os.Parcel;
import android.os.Parcelable;

public class SubscriptionInfoInternal implements Parcelable {

    private int mPointsCost;
    private int mPointsEarned;
    private double mPrice;
    private double mTotalPrice;
    private int mWashPerMonth;
    private int mAvailableDayWashes;
    private int mAvailableWeekWashes;
    private int mAvailableMonthWashes;
    /**
     * The unlimited markers here and in the three fields below are ints, not booleans. Their
     * getters return the raw int, and callers decide how to read it.
     */
    private int mIsUnlimited;
    private String mSubscriptionName;
    private String mPackageId;
    private int mFrequencyDayWashes;
    private int mFrequencyWeekWashed;
    private int mFrequencyMonthWashes;
    private String mAppLimitDisplay;
    private int mHistoryCount;
    private int mUsageLimitDay;
    private int mUsageLimitWeek;
    private int mUsageLimitMonth;
    private int mIsUnlimitedDay;
    private int mIsUnlimitedWeek;
    private int mIsUnlimitedMonth;

    /**
     * Assigns each argument to the field of the same position without any checks, so the String
     * arguments may be null. The argument order must match the declared types, because the many
     * int parameters sit next to each other and the compiler cannot catch two of them swapped.
     */
    public SubscriptionInfoInternal(int pointsCost, int pointsEarned, double price, double totalPrice, int washPerMonth,
                                    int availableDayWashes, int availableWeekWashes, int availableMonthWashes, int isUnlimited,
                                    String subscriptionName, String packageId, int frequencyDayWashes, int frequencyWeekWashed,
                                    int frequencyMonthWashes, String appLimitDisplay, int historyCount, int usageLimitDay,
                                    int usageLimitWeek, int usageLimitMonth, int isUnlimitedDay, int isUnlimitedWeek,
                                    int isUnlimitedMonth) {
        mPointsCost = pointsCost;
        mPointsEarned = pointsEarned;
        mPrice = price;
        mTotalPrice = totalPrice;
        mWashPerMonth = washPerMonth;
        mAvailableDayWashes = availableDayWashes;
        mAvailableWeekWashes = availableWeekWashes;
        mAvailableMonthWashes = availableMonthWashes;
        mIsUnlimited = isUnlimited;
        mSubscriptionName = subscriptionName;
        mPackageId = packageId;
        mFrequencyDayWashes = frequencyDayWashes;
        mFrequencyWeekWashed = frequencyWeekWashed;
        mFrequencyMonthWashes = frequencyMonthWashes;
        mAppLimitDisplay = appLimitDisplay;
        mHistoryCount = historyCount;
        mUsageLimitDay = usageLimitDay;
        mUsageLimitWeek = usageLimitWeek;
        mUsageLimitMonth = usageLimitMonth;
        mIsUnlimitedDay = isUnlimitedDay;
        mIsUnlimitedWeek = isUnlimitedWeek;
        mIsUnlimitedMonth = isUnlimitedMonth;
    }

    public int getPointsCost() {
        return mPointsCost;
    }

    public int getPointsEarned() {
        return mPointsEarned;
    }

    public double getPrice() {
        return mPrice;
    }

    public int getWashPerMonth() {
        return mWashPerMonth;
    }

    public int getAvailableDayWashes() {
        return mAvailableDayWashes;
    }

    public int getAvailableWeekWashes() {
        return mAvailableWeekWashes;
    }

    public int getAvailableMonthWashes() {
        return mAvailableMonthWashes;
    }

    public int getIsUnlimited() {
        return mIsUnlimited;
    }

    public String getSubscriptionName() {
        return mSubscriptionName;
    }

    public String getPackageId() {
        return mPackageId;
    }

    public double getTotalPrice() {
        return mTotalPrice;
    }

    public int getFrequencyDayWashes() {
        return mFrequencyDayWashes;
    }

    public int getFrequencyWeekWashed() {
        return mFrequencyWeekWashed;
    }

    public int getFrequencyMonthWashes() {
        return mFrequencyMonthWashes;
    }

    public String getAppLimitDisplay() {
        return mAppLimitDisplay;
    }

    public int getHistoryCount() {
        return mHistoryCount;
    }

    public int getUsageLimitDay() {
        return mUsageLimitDay;
    }

    public int getUsageLimitWeek() {
        return mUsageLimitWeek;
    }

    public int getUsageLimitMonth() {
        return mUsageLimitMonth;
    }

    public int getIsUnlimitedDay() {
        return mIsUnlimitedDay;
    }

    public int getIsUnlimitedWeek() {
        return mIsUnlimitedWeek;
    }

    public int getIsUnlimitedMonth() {
        return mIsUnlimitedMonth;
    }

    /**
     * Returns 0 because none of the fields are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel stores values by position, not by key, so this order is the format. If mPrice and
     * mTotalPrice were swapped here but not in the reader, the two prices would quietly trade
     * places. Writing an int where the reader expects a double would shift every value read after
     * it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPointsCost);
        dest.writeInt(this.mPointsEarned);
        dest.writeDouble(this.mPrice);
        dest.writeDouble(this.mTotalPrice);
        dest.writeInt(this.mWashPerMonth);
        dest.writeInt(this.mAvailableDayWashes);
        dest.writeInt(this.mAvailableWeekWashes);
        dest.writeInt(this.mAvailableMonthWashes);
        dest.writeInt(this.mIsUnlimited);
        // writeString accepts null and readString gives null back, so a missing name or id
        // survives the round trip as null.
        dest.writeString(this.mSubscriptionName);
        dest.writeString(this.mPackageId);
        dest.writeInt(this.mFrequencyDayWashes);
        dest.writeInt(this.mFrequencyWeekWashed);
        dest.writeInt(this.mFrequencyMonthWashes);
        dest.writeString(this.mAppLimitDisplay);
        dest.writeInt(this.mHistoryCount);
        dest.writeInt(this.mUsageLimitDay);
        dest.writeInt(this.mUsageLimitWeek);
        dest.writeInt(this.mUsageLimitMonth);
        dest.writeInt(this.mIsUnlimitedDay);
        dest.writeInt(this.mIsUnlimitedWeek);
        dest.writeInt(this.mIsUnlimitedMonth);
    }

    /**
     * Reads the fields in the same order and with the same types that writeToParcel wrote them.
     * Any field added to one method must be added at the same position in the other.
     */
    protected SubscriptionInfoInternal(Parcel in) {
        this.mPointsCost = in.readInt();
        this.mPointsEarned = in.readInt();
        this.mPrice = in.readDouble();
        this.mTotalPrice = in.readDouble();
        this.mWashPerMonth = in.readInt();
        this.mAvailableDayWashes = in.readInt();
        this.mAvailableWeekWashes = in.readInt();
        this.mAvailableMonthWashes = in.readInt();
        this.mIsUnlimited = in.readInt();
        this.mSubscriptionName = in.readString();
        this.mPackageId = in.readString();
        this.mFrequencyDayWashes = in.readInt();
        this.mFrequencyWeekWashed = in.readInt();
        this.mFrequencyMonthWashes = in.readInt();
        this.mAppLimitDisplay = in.readString();
        this.mHistoryCount = in.readInt();
        this.mUsageLimitDay = in.readInt();
        this.mUsageLimitWeek = in.readInt();
        this.mUsageLimitMonth = in.readInt();
        this.mIsUnlimitedDay = in.readInt();
        this.mIsUnlimitedWeek = in.readInt();
        this.mIsUnlimitedMonth = in.readInt();
    }

    /**
     * Android looks up this public static field, which must be named CREATOR, to unparcel the
     * object. createFromParcel hands off to the Parcel constructor. newArray returns an array of
     * the requested size filled with nulls.
     */
    public static final Creator<SubscriptionInfoInternal> CREATOR = new Creator<SubscriptionInfoInternal>() {
        @Override
        public SubscriptionInfoInternal createFromParcel(Parcel source) {
            return new SubscriptionInfoInternal(source);
        }

        @Override
        public SubscriptionInfoInternal[] newArray(int size) {
            return new SubscriptionInfoInternal[size];
        }
    };
}
