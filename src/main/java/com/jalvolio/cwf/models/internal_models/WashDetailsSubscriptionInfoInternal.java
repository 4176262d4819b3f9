/*
 * Holds one subscription wash package as a plain value object: its prices, tax amounts, points,
 * per-day, per-week and per-month wash counters and limits, cancellation state and renew date. It
 * can be built two ways. The long constructor fills nearly every field. The short one sets only
 * the id, name, description, cancelled flag and renew date, and leaves everything else at Java
 * defaults (0, false, null). A few setters adjust loyalty, locale, special, subscribe, cancelled,
 * clear price and description afterwards. Android rebuilds the object through CREATOR and the
 * Parcel constructor, which must read fields in exactly the order writeToParcel writes them.
 */
package com.jalvolio.cwf.models.internal_models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WashDetailsSubscriptionInfoInternal implements Parcelable {
    private String mPackageId, mName, mDescription;
    private double mPrice, mClearPrice;
    private int mAvailableCodes;
    private String mCarwashType;
    private int mPoints, mPointsCost;
    private String mPackageType;
    private double mServiceCharge, mTax;
    /**
     * Stores whatever list reference the long constructor receives, so later changes the caller
     * makes to that list show up here; the short constructor leaves it null.
     */
    private List<BigDecimal> mTaxList;
    private double mTotal;
    /**
     * Both are kept as int rather than boolean and travel through the parcel with
     * writeInt/readInt, so any int value survives a round trip unchanged.
     */
    private int mIncludeTaxInPriceDisplay, mSubscriptionPackage;
    private int mPointsEarned;
    private boolean isSpecialPackage;
    private int mLoyaltyPoints;
    private String mLocale;
    /**
     * The spelling is used as-is by both getter variants and the parcel code; renaming it means
     * touching all of them together.
     */
    private int mLoayaltyParticipation;
    private boolean isSubscribe;
    private int mIsUnlimited;
    private int mWashPerMonth;
    /**
     * Plain counters copied from the constructor arguments; nothing in this class changes or
     * checks them after construction.
     */
    private int mAvailableDayWashes, mAvailableWeekWashes, mAvailableMonthWashes;
    private boolean mIsCancelled;
    private String mSubscriptionId;
    private int mFrequencyDayWashes, mFrequencyWeekWashed, mFrequencyMonthWashes;
    private String mAppLimitDisplay;
    private int mHistoryCount, mUsageLimitDay, mUsageLimitWeek, mUsageLimitMonth;
    private int mIsUnlimitedDay, mIsUnlimitedWeek, mIsUnlimitedMonth;
    private String mRenewDate;

    /**
     * Assigns every argument to its field, but it does not set mPointsCost, isSpecialPackage,
     * mLoyaltyPoints, mLocale or mLoayaltyParticipation. Those stay 0, false or null until the
     * matching setter runs (mPointsCost has no setter). Argument order matters because many
     * neighbours share a type: swapping two int or double arguments compiles silently.
     */
    public WashDetailsSubscriptionInfoInternal(String packageId, String name, String description,
                                       double price, double mClearPrice, int availableCodes,
                                       String carwashType, int points, String packageType,
                                       double serviceCharge, double tax, double total, List<BigDecimal> taxes,
                                       int mIncludeTaxInPriceDisplay, int subscriptionPackage,
                                       int pointsEarned, int washPerMonth,
                                       int availableDayWashes, int availableWeekWashes,
                                       int availableMonthWashes,int isUnlimited,
                                       boolean isCancelled,boolean subscribe,
                                       String subscriptionId,
                                       int frequencyDayWashes, int frequencyWeekWashed,
                                       int frequencyMonthWashes, String appLimitDisplay,
                                       int historyCount,
                                       int usageLimitDay, int usageLimitWeek, int usageLimitMonth,
                                       int isUnlimitedDay, int isUnlimitedWeek, int isUnlimitedMonth,
                                       String renewDate) {
        mPackageId = packageId;
        mName = name;
        mDescription = description;
        mPrice = price;
        // The this. qualifier is required because the parameter has the same name as the field;
        // without it the assignment would write the parameter to itself and leave the field at
        // 0.0.
        this.mClearPrice = mClearPrice;
        mAvailableCodes = availableCodes;
        mCarwashType = carwashType;
        mPoints = points;
        mPackageType = packageType;
        mServiceCharge = serviceCharge;
        mTax = tax;
        mTotal = total;
        mTaxList = taxes;
        // Same shadowing as mClearPrice: the parameter is named like the field, so this. is what
        // makes the value reach the object.
        this.mIncludeTaxInPriceDisplay = mIncludeTaxInPriceDisplay;
        mSubscriptionPackage = subscriptionPackage;
        mPointsEarned = pointsEarned;
        mWashPerMonth = washPerMonth;
        mAvailableDayWashes = availableDayWashes;
        mAvailableWeekWashes = availableWeekWashes;
        mAvailableMonthWashes = availableMonthWashes;
        mIsUnlimited = isUnlimited;
        mIsCancelled = isCancelled;
        isSubscribe = subscribe;
        mSubscriptionId = subscriptionId;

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
        mRenewDate = renewDate;
    }

    /**
     * Lighter constructor that fills only identity, text, cancellation and renew date. Prices and
     * counters are 0, string fields other than these are null, and mTaxList is null until the
     * object passes through a parcel.
     */
    public WashDetailsSubscriptionInfoInternal(String packageId,
                                               String name,
                                               String description,
                                               boolean isCancelled,
                                               String rebillDate) {

        mPackageId = packageId;
        mName = name;
        mDescription = description;
        mIsCancelled = isCancelled;
        mRenewDate = rebillDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WashDetailsSubscriptionInfoInternal that = (WashDetailsSubscriptionInfoInternal) o;
        // Equality looks only at package id, name and cancelled flag. For example, two objects
        // with id "A", name "Gold", not cancelled, but prices 10.0 and 20.0 count as equal, so
        // collections will treat them as duplicates.
        return mIsCancelled == that.mIsCancelled && Objects.equals(mPackageId, that.mPackageId) && Objects.equals(mName, that.mName);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, keeping equal objects in the same hash
        // bucket; adding a field to one method requires adding it to the other.
        return Objects.hash(mPackageId, mName, mIsCancelled);
    }

    /**
     * Returns the same field as getLoayaltyParticipation; the two getters are interchangeable.
     */
    public int isLoayaltyParticipation() {
        return mLoayaltyParticipation;
    }

    public void setLoayaltyParticipation(int loayaltyParticipation) {
        mLoayaltyParticipation = loayaltyParticipation;
    }

    public int getLoyaltyPoints() {
        return mLoyaltyPoints;
    }

    public void setLoyaltyPoints(int loyaltyPoints) {
        mLoyaltyPoints = loyaltyPoints;
    }

    public boolean isSpecialPackage() {
        return isSpecialPackage;
    }

    public void setSpecialPackage(boolean specialPackage) {
        isSpecialPackage = specialPackage;
    }

    public String getPackageId() {
        return mPackageId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public double getPrice() {
        return mPrice;
    }

    public int getAvailableCodes() {
        return mAvailableCodes;
    }

    public String getCarwashType() {
        return mCarwashType;
    }

    public int getPoints() {
        return mPoints;
    }

    public String getPackageType() {
        return mPackageType;
    }

    public double getServiceCharge() {
        return mServiceCharge;
    }

    public double getTax() {
        return mTax;
    }

    public double getTotal() {
        return mTotal;
    }

    public int getIncludeTaxInPriceDisplay() {
        return mIncludeTaxInPriceDisplay;
    }

    public int getSubscriptionPackage() {
        return mSubscriptionPackage;
    }

    public String getLocale() {
        return mLocale;
    }

    public void setLocale(String locale) {
        mLocale = locale;
    }

    public int getPointsEarned() {
        return mPointsEarned;
    }

    /**
     * Reads the same flag as isSubscribe.
     */
    public boolean getSubscribe() {
        return isSubscribe;
    }

    /**
     * Takes a boxed Boolean and unboxes it into a primitive, so passing null throws
     * NullPointerException.
     */
    public void setSubscribe(Boolean subscribe) {
        isSubscribe = subscribe;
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

    /**
     * Only the Parcel constructor assigns this field, so objects made by either public constructor
     * report 0, and parceling keeps that 0.
     */
    public int getPointsCost() {
        return mPointsCost;
    }

    public int getLoayaltyParticipation() {
        return mLoayaltyParticipation;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setCancelled(boolean cancelled) {
        mIsCancelled = cancelled;
    }

    public boolean isCancelled() {
        return mIsCancelled;
    }

    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    public double getClearPrice() {
        return mClearPrice;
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

    /**
     * Returns the internal list itself, not a copy, so callers that modify it change this object's
     * tax list.
     */
    public List<BigDecimal> getTaxList() {
        return mTaxList;
    }

    public void setClearPrice(double clearPrice) {
        mClearPrice = clearPrice;
    }

    public void setDescription(String description) {
        mDescription = description;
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

    public String getRenewDate() {
        return mRenewDate;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors, only strings, numbers and the tax
     * list.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is a contract with the Parcel constructor: each write must pair with a read
     * of the same type at the same position. Inserting a field in one method but not the other
     * shifts every later value and corrupts the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPackageId);
        dest.writeString(this.mName);
        dest.writeString(this.mDescription);
        dest.writeDouble(this.mPrice);
        dest.writeDouble(this.mClearPrice);
        dest.writeInt(this.mAvailableCodes);
        dest.writeString(this.mCarwashType);
        dest.writeInt(this.mPoints);
        dest.writeInt(this.mPointsCost);
        dest.writeString(this.mPackageType);
        dest.writeDouble(this.mServiceCharge);
        dest.writeDouble(this.mTax);
        // The list goes out element by element; the reading side supplies BigDecimal's class
        // loader to rebuild each entry.
        dest.writeList(this.mTaxList);
        dest.writeDouble(this.mTotal);
        dest.writeInt(this.mIncludeTaxInPriceDisplay);
        dest.writeInt(this.mSubscriptionPackage);
        dest.writeInt(this.mPointsEarned);
        // Booleans are sent as a single byte, 1 for true and 0 for false, and read back as nonzero
        // means true.
        dest.writeByte(this.isSpecialPackage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mLoyaltyPoints);
        dest.writeString(this.mLocale);
        dest.writeInt(this.mLoayaltyParticipation);
        dest.writeByte(this.isSubscribe ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mIsUnlimited);
        dest.writeInt(this.mWashPerMonth);
        dest.writeInt(this.mAvailableDayWashes);
        dest.writeInt(this.mAvailableWeekWashes);
        dest.writeInt(this.mAvailableMonthWashes);
        dest.writeByte(this.mIsCancelled ? (byte) 1 : (byte) 0);
        dest.writeString(this.mSubscriptionId);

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
        dest.writeString(this.mRenewDate);
    }

    /**
     * Used only by CREATOR, and it mirrors writeToParcel read for read. Fields that writeToParcel
     * sends are restored even when the original object got them from a setter, so locale and
     * loyalty values survive a round trip.
     */
    protected WashDetailsSubscriptionInfoInternal(Parcel in) {
        this.mPackageId = in.readString();
        this.mName = in.readString();
        this.mDescription = in.readString();
        this.mPrice = in.readDouble();
        this.mClearPrice = in.readDouble();
        this.mAvailableCodes = in.readInt();
        this.mCarwashType = in.readString();
        this.mPoints = in.readInt();
        this.mPointsCost = in.readInt();
        this.mPackageType = in.readString();
        this.mServiceCharge = in.readDouble();
        this.mTax = in.readDouble();
        // Creates a fresh list before readList fills it, so after unparceling mTaxList is never
        // null, even if the sender's list was null.
        this.mTaxList = new ArrayList<>();
        in.readList(mTaxList, BigDecimal.class.getClassLoader());
        this.mTotal = in.readDouble();
        this.mIncludeTaxInPriceDisplay = in.readInt();
        this.mSubscriptionPackage = in.readInt();
        this.mPointsEarned = in.readInt();
        // Any nonzero byte becomes true, matching the 1/0 encoding used when writing.
        this.isSpecialPackage = in.readByte() != 0;
        this.mLoyaltyPoints = in.readInt();
        this.mLocale = in.readString();
        this.mLoayaltyParticipation = in.readInt();
        this.isSubscribe = in.readByte() != 0;
        this.mIsUnlimited = in.readInt();
        this.mWashPerMonth = in.readInt();
        this.mAvailableDayWashes = in.readInt();
        this.mAvailableWeekWashes = in.readInt();
        this.mAvailableMonthWashes = in.readInt();
        this.mIsCancelled = in.readByte() != 0;
        this.mSubscriptionId = in.readString();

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
        this.mRenewDate = in.readString();
    }

    /**
     * Android finds this static field by name to recreate instances from a parcel;
     * createFromParcel delegates to the protected constructor, and newArray returns an array whose
     * slots all start as null.
     */
    public static final Creator<WashDetailsSubscriptionInfoInternal> CREATOR = new Creator<WashDetailsSubscriptionInfoInternal>() {
        @Override
        public WashDetailsSubscriptionInfoInternal createFromParcel(Parcel source) {
            return new WashDetailsSubscriptionInfoInternal(source);
        }

        @Override
        public WashDetailsSubscriptionInfoInternal[] newArray(int size) {
            return new WashDetailsSubscriptionInfoInternal[size];
        }
    };
}
