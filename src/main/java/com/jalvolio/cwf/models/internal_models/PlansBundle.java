/*
 * Mutable holder for one car wash's name, id, currency, price and radius, along with the package
 * or subscription details picked for it. It has only plain getters and setters with no checks.
 * Each field keeps its Java default (null, 0 or false) until it is set.
 */
package com.jalvolio.cwf.models.internal_models;

/**
 * Internal model class for Plans object.
 */
public class PlansBundle {

    private String mCarwashName;

    private int mCarwashId;

    private String mCurrency;

    private WashDetailsPackageInfoInternal mPackage;

    /**
     * mUsePackage and isSubscribe are independent flags. Nothing here stops both from being true
     * or both from being false.
     */
    private boolean mUsePackage;
    private boolean isSubscribe;

    /**
     * A display-state flag stored next to the data, so whoever holds this object can read or
     * change whether loading is shown.
     */
    private boolean mLoadingShown;
    private int mUsedWash;

    private double mPrice;

    private long mRadius;

    /**
     * Two separate subscription types are kept side by side, and either one may be null on its
     * own.
     */
    private SubscriptionInfoInternal mSubscription;
    private WashDetailsSubscriptionInfoInternal mSubscriptionPlan;
    private String mLink;

    public boolean isUsePackage() {
        return mUsePackage;
    }

    public int getUsedWash() {
        return mUsedWash;
    }

    public void setUsedWash(int usedWash) {
        mUsedWash = usedWash;
    }

    public void setUsePackage(boolean usePackage) {
        mUsePackage = usePackage;
    }

    public String getCarwashName() {
        return mCarwashName;
    }

    public void setCarwashName(String carwashName) {
        mCarwashName = carwashName;
    }


    public int getCarwashId() {
        return mCarwashId;
    }

    public void setCarwashId(int carwashId) {
        mCarwashId = carwashId;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public WashDetailsPackageInfoInternal getPackage() {
        return mPackage;
    }

    public void setPackage(WashDetailsPackageInfoInternal aPackage) {
        mPackage = aPackage;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    public long getRadius() {
        return mRadius;
    }

    public void setRadius(long radius) {
        mRadius = radius;
    }

    public SubscriptionInfoInternal getSubscription() {
        return mSubscription;
    }

    public void setSubscription(SubscriptionInfoInternal subscription) {
        mSubscription = subscription;
    }

    public WashDetailsSubscriptionInfoInternal getSubscriptionPlan() {
        return mSubscriptionPlan;
    }

    public void setSubscriptionPlan(WashDetailsSubscriptionInfoInternal subscriptionPlan) {
        mSubscriptionPlan = subscriptionPlan;
    }

    /**
     * Declared apart from the other fields and held as a String, while the car wash id is an int.
     */
    private String locationId;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public boolean isLoadingShown() {
        return mLoadingShown;
    }

    public void setLoadingShown(boolean loadingShown) {
        mLoadingShown = loadingShown;
    }

    /**
     * The url accessors read and write mLink, so the property name and the field name differ.
     */
    public void setUrl(String link) {
        mLink = link;
    }

    public String getUrl() {
        return mLink;
    }
}
