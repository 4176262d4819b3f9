/*
 * Moves one package's values between Android components by flattening them into a Parcel and
 * rebuilding them from it. The constructor fills the server values, while the locale, special
 * flag, loyalty data and loyalty participation can be set later through setters, and all of these
 * go into the parcel. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order with the same types, because a Parcel is read back by position with no field names.
 * CREATOR is what the platform calls to run that constructor. The loyalty object passes through
 * paired helpers on WashDetailsDataInternal, which must agree with each other in the same way.
 */
package com.jalvolio.cwf.models.internal_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvolio.cwf.content.data.LoyaltyData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable holder for one wash package of a location: prices, taxes, points and its loyalty
 * program. The loyalty data, locale and special flag are set after construction by the list that
 * shows the package.
 */
public class WashDetailsPackageInfoInternal implements Parcelable {
    private String mPackageId, mName, mDescription;
    private double mPrice, mClearPrice;
    private int mAvailableCodes;
    private String mCarwashType;
    private int mPoints;
    private String mPackageType;
    private double mServiceCharge, mTax, mTotal;
    private List<BigDecimal> mTaxList;
    /**
     * Int flags as received, stored without conversion to boolean.
     */
    private int mIncludeTaxInPriceDisplay, mSubscriptionPackage;
    private int mPointsEarned, mPointsCost;
    private String mProgramId;
    /**
     * Int flag that can be replaced after construction through setLoayaltyParticipation.
     */
    private int mLoayaltyParticipation;
    /**
     * Not set by the constructor: these stay false or null until their setters run, and they are
     * parceled either way.
     */
    private boolean isSpecialPackage;
    private String mLocale;
    private LoyaltyData mLoyaltyData;

    public WashDetailsPackageInfoInternal(String packageId, String name, String description,
                                          double price, double clearPrice, int availableCodes,
                                          String carwashType, int points, String packageType,
                                          double serviceCharge, double tax, double total,
                                          List<BigDecimal> taxes, int includeTaxInPriceDisplay,
                                          int subscriptionPackage, int pointsEarned, int pointsCost,
                                          String programId, int loayaltyParticipation) {
        mPackageId = packageId;
        mName = name;
        mDescription = description;
        mPrice = price;
        mClearPrice = clearPrice;
        mAvailableCodes = availableCodes;
        mCarwashType = carwashType;
        mPoints = points;
        mPackageType = packageType;
        mServiceCharge = serviceCharge;
        mTax = tax;
        mTotal = total;
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show through getTaxList.
        mTaxList = taxes;
        mIncludeTaxInPriceDisplay = includeTaxInPriceDisplay;
        mSubscriptionPackage = subscriptionPackage;
        mPointsEarned = pointsEarned;
        mPointsCost = pointsCost;
        mProgramId = programId;
        mLoayaltyParticipation = loayaltyParticipation;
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

    public double getClearPrice() {
        return mClearPrice;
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

    public List<BigDecimal> getTaxList() {
        return mTaxList;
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

    /**
     * Returns the raw int flag, not a boolean.
     */
    public int isLoayaltyParticipation() {
        return mLoayaltyParticipation;
    }

    public void setLoayaltyParticipation(int loayaltyParticipation) {
        mLoayaltyParticipation = loayaltyParticipation;
    }

    public boolean isSpecialPackage() {
        return isSpecialPackage;
    }

    public void setSpecialPackage(boolean specialPackage) {
        isSpecialPackage = specialPackage;
    }

    public String getLocale() {
        return mLocale;
    }

    public void setLocale(String locale) {
        mLocale = locale;
    }

    public LoyaltyData getLoyaltyData() {
        return mLoyaltyData;
    }

    public void setLoyaltyData(LoyaltyData loyaltyData) {
        mLoyaltyData = loyaltyData;
    }

    @Override
    public int describeContents() {
        // Zero means no flag marks the contents as holding file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in exactly the order the Parcel constructor reads, so adding, removing or
        // reordering a field on one side shifts every later read.
        dest.writeString(this.mPackageId);
        dest.writeString(this.mName);
        dest.writeString(this.mDescription);
        dest.writeDouble(this.mPrice);
        dest.writeDouble(this.mClearPrice);
        dest.writeInt(this.mAvailableCodes);
        dest.writeString(this.mCarwashType);
        dest.writeInt(this.mPoints);
        dest.writeString(this.mPackageType);
        dest.writeDouble(this.mServiceCharge);
        dest.writeDouble(this.mTax);
        dest.writeDouble(this.mTotal);
        // writeList records each element's type; BigDecimal entries are written as Serializable
        // values.
        dest.writeList(this.mTaxList);
        dest.writeInt(this.mIncludeTaxInPriceDisplay);
        dest.writeInt(this.mSubscriptionPackage);
        dest.writeInt(this.mPointsEarned);
        dest.writeInt(this.mPointsCost);
        dest.writeString(this.mProgramId);
        dest.writeInt(this.mLoayaltyParticipation);
        // The flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isSpecialPackage ? (byte) 1 : (byte) 0);
        dest.writeString(this.mLocale);
        // The loyalty object goes last, and its read helper must consume exactly what this helper
        // writes.
        WashDetailsDataInternal.writeLoyalty(dest, this.mLoyaltyData);
    }

    protected WashDetailsPackageInfoInternal(Parcel in) {
        this.mPackageId = in.readString();
        this.mName = in.readString();
        this.mDescription = in.readString();
        this.mPrice = in.readDouble();
        this.mClearPrice = in.readDouble();
        this.mAvailableCodes = in.readInt();
        this.mCarwashType = in.readString();
        this.mPoints = in.readInt();
        this.mPackageType = in.readString();
        this.mServiceCharge = in.readDouble();
        this.mTax = in.readDouble();
        this.mTotal = in.readDouble();
        // A fresh list is created before readList fills it, so a rebuilt object always has a
        // non-null tax list.
        this.mTaxList = new ArrayList<>();
        // The BigDecimal class loader is used to resolve the element classes while reading.
        in.readList(mTaxList, BigDecimal.class.getClassLoader());
        this.mIncludeTaxInPriceDisplay = in.readInt();
        this.mSubscriptionPackage = in.readInt();
        this.mPointsEarned = in.readInt();
        this.mPointsCost = in.readInt();
        this.mProgramId = in.readString();
        this.mLoayaltyParticipation = in.readInt();
        // Any nonzero byte reads as true.
        this.isSpecialPackage = in.readByte() != 0;
        this.mLocale = in.readString();
        this.mLoyaltyData = WashDetailsDataInternal.readLoyalty(in);
    }

    /**
     * Parcelable requires this field; the platform uses it to rebuild single objects and arrays of
     * them from a Parcel.
     */
    public static final Creator<WashDetailsPackageInfoInternal> CREATOR = new Creator<WashDetailsPackageInfoInternal>() {
        @Override
        public WashDetailsPackageInfoInternal createFromParcel(Parcel source) {
            return new WashDetailsPackageInfoInternal(source);
        }

        @Override
        public WashDetailsPackageInfoInternal[] newArray(int size) {
            return new WashDetailsPackageInfoInternal[size];
        }
    };
}
