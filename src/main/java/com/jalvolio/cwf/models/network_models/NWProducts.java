/*
 * Holds one product read from the sandbox: its naming, prices and charges, loyalty points, and,
 * for plans, the wash allowances per day, week and month. Money values are doubles, except the
 * itemised taxes, which Gson reads as BigDecimal. Yes/no properties such as isUnlimited or
 * includeTaxInPriceDisplay arrive as ints rather than booleans. Every field keeps its Java default
 * (null or 0) when its key is missing. The getters return the fields as stored, and nothing is
 * computed here.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * A package or plan of the sandbox (subscriptionPackage 1 marks a plan), keyed by product id. Prices
 * and taxes are in the location's currency; points are of the program programId.
 */
public class NWProducts {
    @SerializedName("productId")
    @Expose
    private String mProductId;
    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("description")
    @Expose
    private String mDescription;
    @SerializedName("price")
    @Expose
    private double mPrice;
    @SerializedName("clearPrice")
    @Expose
    private double mClearPrice;
    @SerializedName("availableCodes")
    @Expose
    private int mAvailableCodes;
    @SerializedName("carwashType")
    @Expose
    private String mCarwashType;
    @SerializedName("points")
    @Expose
    private int mPoints;
    @SerializedName("packageType")
    @Expose
    private String mPackageType;
    @SerializedName("serviceCharge")
    @Expose
    private double mServiceCharge;
    @SerializedName("tax")
    @Expose
    private double mTax;
    @SerializedName("total")
    @Expose
    private double mTotal;
    /**
     * Gson parses each JSON number here straight into a BigDecimal and keeps its decimal digits
     * exactly. The double fields above do not: with doubles, 0.1 + 0.2 gives 0.30000000000000004.
     */
    @SerializedName("taxes")
    @Expose
    private List<BigDecimal> mTaxes;
    /**
     * An int switch rather than a boolean, so a missing key gives 0.
     */
    @SerializedName("includeTaxInPriceDisplay")
    @Expose
    private int mIncludeTaxInPriceDisplay;
    /**
     * Compare with 1, as the class comment says. A missing key gives 0, so the product then does
     * not count as a plan.
     */
    @SerializedName("subscriptionPackage")
    @Expose
    private int mSubscriptionPackage;
    @SerializedName("pointsEarned")
    @Expose
    private int mPointsEarned;
    @SerializedName("pointsCost")
    @Expose
    private int mPointsCost;
    /**
     * Links the point fields to a program. Per its class comment, NWUserInfoData keys its loyalty
     * point balances by program id.
     */
    @SerializedName("programId")
    @Expose
    private String mProgramId;
    @SerializedName("loyaltyParticipation")
    @Expose
    private int mLoyaltyParticipation;
    @SerializedName("washPerMonth")
    @Expose
    private int mWashPerMonth;
    /**
     * isUnlimited, isUnlimitedDay, isUnlimitedWeek and isUnlimitedMonth are all ints, so tests
     * must compare them with a number instead of using them as booleans.
     */
    @SerializedName("isUnlimited")
    @Expose
    private int mIsUnlimited;
    @SerializedName("frequencyDayWashes")
    @Expose
    private int mFrequencyDayWashes;
    @SerializedName("frequencyWeekWashes")
    @Expose
    private int mFrequencyWeekWashes;
    @SerializedName("frequencyMonthWashes")
    @Expose
    private int mFrequencyMonthWashes;
    /**
     * A period name as text, the same kind of value that NWSubscriptionSales carries for a
     * location's plan.
     */
    @SerializedName("appLimitDisplay")
    @Expose
    private String mAppLimitDisplay;
    /**
     * The daily, weekly and monthly usage limits are separate from the frequency*Washes fields
     * above. Each is a plain int that reads 0 when its key is missing.
     */
    @SerializedName("usageLimitDay")
    @Expose
    private int mUsageLimitDay;
    @SerializedName("usageLimitWeek")
    @Expose
    private int mUsageLimitWeek;
    @SerializedName("usageLimitMonth")
    @Expose
    private int mUsageLimitMonth;
    @SerializedName("isUnlimitedDay")
    @Expose
    private int mIsUnlimitedDay;
    @SerializedName("isUnlimitedWeek")
    @Expose
    private int mIsUnlimitedWeek;
    @SerializedName("isUnlimitedMonth")
    @Expose
    private int mIsUnlimitedMonth;

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public double getPrice() {
        return mPrice;
    }

    public double getClearPrice() {
        return mClearPrice;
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

    public List<BigDecimal> getTaxes() {
        return mTaxes;
    }

    public int getIncludeTaxInPriceDisplay() {
        return mIncludeTaxInPriceDisplay;
    }

    public int getSubscriptionPackage() {
        return mSubscriptionPackage;
    }

    public int getPointsEarned() {
        return mPointsEarned;
    }

    public int getPointsCost() {
        return mPointsCost;
    }

    public String getProgramId() {
        return mProgramId;
    }

    public int getLoyaltyParticipation() {
        return mLoyaltyParticipation;
    }

    public int getWashPerMonth() {
        return mWashPerMonth;
    }

    public int getIsUnlimited() {
        return mIsUnlimited;
    }

    public int getFrequencyDayWashes() {
        return mFrequencyDayWashes;
    }

    public int getFrequencyWeekWashes() {
        return mFrequencyWeekWashes;
    }

    public int getFrequencyMonthWashes() {
        return mFrequencyMonthWashes;
    }

    public String getAppLimitDisplay() {
        return mAppLimitDisplay;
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
}
