/*
 * Holds a purchased package (its prices, points, counts, code, dates, locations and a display
 * enum) and moves it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same fields in the same fixed order, so a field added to one must be
 * added to the other at the same position. The public constructor fills only the product, name,
 * description, code, locations, transaction and expiry; every other field keeps its Java default
 * unless a parcel supplies it. equals and hashCode cover the same 27 fields, which keeps the two
 * consistent.
 */
package com.jalvolio.cwf.models.network_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvolio.cwf.enums.LocationDisplayEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PurchasedPackageModel implements Parcelable {
    public int getPackageId() {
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

    public int getRewash() {
        return mRewash;
    }

    public int getPointEarn() {
        return mPointEarn;
    }

    public int getUserCodeId() {
        return mUserCodeId;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public String getExpiryDate() {
        return mExpiryDate;
    }

    public boolean isRedeemed() {
        return mRedeemed;
    }

    public Object getUseDate() {
        return mUseDate;
    }

    public String getCode() {
        return mCode;
    }

    public String getPurchaseDate() {
        return mPurchaseDate;
    }

    private int mPackageId;
    private String mName;
    private String mDescription;
    private double mPrice;
    private int mAvailableCodes;
    private String mCarwashType;
    private int mPoints;
    private String mPackageType;
    private double mServiceCharge;
    private double mTax;
    private double mTotal;
    private int mIncludeTaxInPriceDisplay;
    private int mSubscriptionPackage;
    private int mRewash;
    private int mPointEarn;
    private int mUserCodeId;
    private boolean isExpired;
    private boolean mRedeemed;
    private String mCode;
    private String mPurchaseDate;
    private String mProductId;
    private String mTransactionId;
    private int mDisplayAs;
    /**
     * Starts as an empty list. The public constructor replaces it with the caller's list, stored
     * by reference and possibly null, so later changes to that list show up here. The Parcel
     * constructor replaces it with whatever the parcel holds.
     */
    private List<String> mLocations = new ArrayList<>();
    private String mExpiryDate;
    /**
     * Typed as Object and not written to the parcel, so a copy rebuilt from a parcel has it as
     * null; equals still compares it.
     */
    private Object mUseDate;

    /**
     * The public constructor does not set this field. Only setLocationDisplayEnum or a parcel
     * gives it a value; otherwise it is null.
     */
    private LocationDisplayEnum mLocationDisplayEnum;

    /**
     * Fields not named here stay at 0, false or null, so getters such as getPrice or isRedeemed
     * return those defaults for objects built this way.
     */
    public PurchasedPackageModel(String mProductId, String mName, String mDescription, String mCode, List<String> mLocations, String mTransactionId, String mExpiryDate) {
        this.mProductId = mProductId;
        this.mName = mName;
        this.mDescription = mDescription;
        this.mCode = mCode;
        this.mLocations = mLocations;
        this.mTransactionId = mTransactionId;
        this.mExpiryDate = mExpiryDate;
    }

    public int getDisplayAs() {
        return mDisplayAs;
    }

    public String getProductId() {
        return mProductId;
    }

    public List<String> getLocations() {
        return mLocations;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public void setLocationDisplayEnum(LocationDisplayEnum mLocationDisplayEnum) {
        this.mLocationDisplayEnum = mLocationDisplayEnum;
    }

    public LocationDisplayEnum getLocationDisplayEnum() {
        return mLocationDisplayEnum;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Ints, strings, doubles and bytes carry
     * no tags, so one step out of place shifts every later value.
     */
    protected PurchasedPackageModel(Parcel in) {
        mLocations = new ArrayList<>();
        mPackageId = in.readInt();
        mName = in.readString();
        mDescription = in.readString();
        mPrice = in.readDouble();
        mAvailableCodes = in.readInt();
        mCarwashType = in.readString();
        mPoints = in.readInt();
        mPackageType = in.readString();
        mServiceCharge = in.readDouble();
        mTax = in.readDouble();
        mTotal = in.readDouble();
        mIncludeTaxInPriceDisplay = in.readInt();
        mSubscriptionPackage = in.readInt();
        mRewash = in.readInt();
        mPointEarn = in.readInt();
        mUserCodeId = in.readInt();
        // Booleans travel as one byte, and any nonzero byte reads as true, which matches the 1 or
        // 0 written by writeToParcel.
        isExpired = in.readByte() != 0;
        mExpiryDate = in.readString();
        mRedeemed = in.readByte() != 0;
        mCode = in.readString();
        mPurchaseDate = in.readString();
        mProductId = in.readString();
        mDisplayAs = in.readInt();
        mTransactionId = in.readString();
        // createStringArrayList returns null when a null list was written, so mLocations can be
        // null after unparcelling.
        mLocations = in.createStringArrayList();
        int tmpMLocationDisplayEnum = in.readInt();
        // The enum travels as its ordinal, with -1 for null; for example, ordinal 2 maps to
        // values()[2]. Reordering or removing LocationDisplayEnum constants changes what stored
        // ordinals mean, and an out-of-range ordinal throws ArrayIndexOutOfBoundsException.
        mLocationDisplayEnum = tmpMLocationDisplayEnum == -1 ? null : LocationDisplayEnum.values()[tmpMLocationDisplayEnum];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads. mUseDate is not written.
        dest.writeInt(mPackageId);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeDouble(mPrice);
        dest.writeInt(mAvailableCodes);
        dest.writeString(mCarwashType);
        dest.writeInt(mPoints);
        dest.writeString(mPackageType);
        dest.writeDouble(mServiceCharge);
        dest.writeDouble(mTax);
        dest.writeDouble(mTotal);
        dest.writeInt(mIncludeTaxInPriceDisplay);
        dest.writeInt(mSubscriptionPackage);
        dest.writeInt(mRewash);
        dest.writeInt(mPointEarn);
        dest.writeInt(mUserCodeId);
        dest.writeByte((byte) (isExpired ? 1 : 0));
        dest.writeString(mExpiryDate);
        dest.writeByte((byte) (mRedeemed ? 1 : 0));
        dest.writeString(mCode);
        dest.writeString(mPurchaseDate);
        dest.writeString(mProductId);
        dest.writeInt(mDisplayAs);
        dest.writeString(mTransactionId);
        dest.writeStringList(mLocations);
        // -1 stands for a null enum, since valid ordinals start at 0.
        dest.writeInt(mLocationDisplayEnum == null ? -1 : mLocationDisplayEnum.ordinal());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays when it reads the class
     * from a Parcel.
     */
    public static final Creator<PurchasedPackageModel> CREATOR = new Creator<PurchasedPackageModel>() {
        @Override
        public PurchasedPackageModel createFromParcel(Parcel in) {
            return new PurchasedPackageModel(in);
        }

        @Override
        public PurchasedPackageModel[] newArray(int size) {
            return new PurchasedPackageModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PurchasedPackageModel that = (PurchasedPackageModel) o;
        // Doubles are compared with Double.compare, so two NaN prices count as equal while 0.0 and
        // -0.0 do not. Lists are compared element by element through Objects.equals, and two nulls
        // count as equal.
        return mPackageId == that.mPackageId &&
                Double.compare(that.mPrice, mPrice) == 0 &&
                mAvailableCodes == that.mAvailableCodes &&
                mPoints == that.mPoints &&
                Double.compare(that.mServiceCharge, mServiceCharge) == 0 &&
                Double.compare(that.mTax, mTax) == 0 &&
                Double.compare(that.mTotal, mTotal) == 0 &&
                mIncludeTaxInPriceDisplay == that.mIncludeTaxInPriceDisplay &&
                mSubscriptionPackage == that.mSubscriptionPackage &&
                mRewash == that.mRewash &&
                mPointEarn == that.mPointEarn &&
                mUserCodeId == that.mUserCodeId &&
                isExpired == that.isExpired &&
                mRedeemed == that.mRedeemed &&
                Objects.equals(mCode, that.mCode) &&
                mDisplayAs == that.mDisplayAs &&
                Objects.equals(mName, that.mName) &&
                Objects.equals(mDescription, that.mDescription) &&
                Objects.equals(mCarwashType, that.mCarwashType) &&
                Objects.equals(mPackageType, that.mPackageType) &&
                Objects.equals(mExpiryDate, that.mExpiryDate) &&
                Objects.equals(mUseDate, that.mUseDate) &&
                Objects.equals(mPurchaseDate, that.mPurchaseDate) &&
                Objects.equals(mProductId, that.mProductId) &&
                Objects.equals(mTransactionId, that.mTransactionId) &&
                Objects.equals(mLocations, that.mLocations) &&
                mLocationDisplayEnum == that.mLocationDisplayEnum;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects give equal hashes. Calling
        // setLocationDisplayEnum changes the hash, so don't change an instance while it sits in a
        // hash set or serves as a map key.
        return Objects.hash(mPackageId, mName, mDescription, mPrice, mAvailableCodes, mCarwashType, mPoints, mPackageType, mServiceCharge, mTax, mTotal, mIncludeTaxInPriceDisplay, mSubscriptionPackage, mRewash, mPointEarn, mUserCodeId, isExpired, mExpiryDate, mRedeemed, mUseDate, mCode, mPurchaseDate, mProductId, mDisplayAs, mTransactionId, mLocations, mLocationDisplayEnum);
    }
}
