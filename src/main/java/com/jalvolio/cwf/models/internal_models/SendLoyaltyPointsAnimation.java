/*
 * Mutable point figures built with setters and passed on as a Parcelable. The Parcel constructor
 * reads the eight fields in exactly the order writeToParcel writes them, mixing ints, bytes and
 * strings, so a new field must go in at the same place in both.
 */
package com.jalvolio.cwf.models.internal_models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Points shown by the loyalty animations: the user's balance, points earned or spent by a
 * purchase, and how the program labels its points.
 */
public class SendLoyaltyPointsAnimation implements Parcelable {
    private int mUserPoints;
    /**
     * Points the purchase spends; as a plain int it is 0 both when unset and when nothing is
     * spent.
     */
    private int mMinusPoints;
    /**
     * A flag, not a count: it only marks that the purchase earns points.
     */
    private boolean mPlusPoints;
    /**
     * mMinimumPoints, mCalculatePoints and mWashName have setters but no getters in this class,
     * yet their values still go into the parcel and come back out.
     */
    private int mMinimumPoints;
    private boolean mCalculatePoints;
    private String mWashName;
    private String mPrefix;
    private String mSuffix;

    public SendLoyaltyPointsAnimation() {
    }

    public int getUserPoints() {
        return mUserPoints;
    }

    public void setUserPoints(int userPoints) {
        mUserPoints = userPoints;
    }

    public int getMinusPoints() {
        return mMinusPoints;
    }

    public void setMinusPoints(int minusPoints) {
        mMinusPoints = minusPoints;
    }

    public void setPlusPoints(boolean plusPoints) {
        mPlusPoints = plusPoints;
    }

    public void setMinimumPoints(int minimumPoints) {
        mMinimumPoints = minimumPoints;
    }

    public void setCalculatePoints(boolean calculatePoints) {
        mCalculatePoints = calculatePoints;
    }

    public void setWashName(String washName) {
        mWashName = washName;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public void setPrefix(String prefix) {
        mPrefix = prefix;
    }

    public String getSuffix() {
        return mSuffix;
    }

    public void setSuffix(String suffix) {
        mSuffix = suffix;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mUserPoints);
        dest.writeInt(this.mMinusPoints);
        // Booleans go as single bytes, 1 for true, and reading treats any nonzero byte as true.
        dest.writeByte(this.mPlusPoints ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mMinimumPoints);
        dest.writeByte(this.mCalculatePoints ? (byte) 1 : (byte) 0);
        dest.writeString(this.mWashName);
        // Prefix and suffix are the labels around the points; null labels come back as null after
        // the round trip.
        dest.writeString(this.mPrefix);
        dest.writeString(this.mSuffix);
    }

    protected SendLoyaltyPointsAnimation(Parcel in) {
        this.mUserPoints = in.readInt();
        this.mMinusPoints = in.readInt();
        this.mPlusPoints = in.readByte() != 0;
        this.mMinimumPoints = in.readInt();
        this.mCalculatePoints = in.readByte() != 0;
        this.mWashName = in.readString();
        this.mPrefix = in.readString();
        this.mSuffix = in.readString();
    }

    public static final Creator<SendLoyaltyPointsAnimation> CREATOR = new Creator<SendLoyaltyPointsAnimation>() {
        @Override
        public SendLoyaltyPointsAnimation createFromParcel(Parcel source) {
            return new SendLoyaltyPointsAnimation(source);
        }

        @Override
        public SendLoyaltyPointsAnimation[] newArray(int size) {
            return new SendLoyaltyPointsAnimation[size];
        }
    };
}
