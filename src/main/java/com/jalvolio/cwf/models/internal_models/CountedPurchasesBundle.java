/*
 * Mutable holder for one codes-list row. It is filled through setters by whoever builds the list
 * and read back by the row's view. Every field except the locations list starts as null or 0.
 */
package com.jalvolio.cwf.models.internal_models;

import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.models.network_models.PurchasedPackageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the codes list: a purchased code, its section ("THIS LOCATION" / "OTHER LOCATION"),
 * the transaction ids of the same product, where it can be used and the nearest such wash.
 */
public class CountedPurchasesBundle {
    private PurchasedPackageModel mPackageModel;
    private String mLocationType;
    private List<String> mTransactionIds;
    private LocationDisplayEnum mPinPadType;
    /**
     * Final and never replaced, so getAvailableLocations hands out the live list.
     * addAvailableLocations appends, so adding the same ids twice keeps duplicates.
     */
    private final List<String> mAvailableLocations = new ArrayList<>();
    private long mGmtOffset;
    /**
     * These stay 0.0 until set, and 0.0 is also a valid coordinate, so the value alone does not
     * tell whether a nearest wash was found.
     */
    private double mNearestLat;
    private double mNearestLng;

    public PurchasedPackageModel getPackageModel() {
        return mPackageModel;
    }

    public void setPackageModel(PurchasedPackageModel packageModel) {
        mPackageModel = packageModel;
    }

    public String getLocationType() {
        return mLocationType;
    }

    public void setLocationType(String locationType) {
        mLocationType = locationType;
    }

    public List<String> getTransactionIds() {
        return mTransactionIds;
    }

    public void setTransactionIds(List<String> transactionIds) {
        mTransactionIds = transactionIds;
    }

    public LocationDisplayEnum getPinPadType() {
        return mPinPadType;
    }

    public void setPinPadType(LocationDisplayEnum pinPadType) {
        mPinPadType = pinPadType;
    }

    public List<String> getAvailableLocations() {
        return mAvailableLocations;
    }

    /**
     * A null list is skipped rather than added, so the held list never becomes null.
     */
    public void addAvailableLocations(List<String> locations) {
        if (locations != null) {
            mAvailableLocations.addAll(locations);
        }
    }

    public long getGmtOffset() {
        return mGmtOffset;
    }

    public void setGmtOffset(long gmtOffset) {
        mGmtOffset = gmtOffset;
    }

    public double getNearestLat() {
        return mNearestLat;
    }

    public void setNearestLat(double nearestLat) {
        mNearestLat = nearestLat;
    }

    public double getNearestLng() {
        return mNearestLng;
    }

    public void setNearestLng(double nearestLng) {
        mNearestLng = nearestLng;
    }
}
