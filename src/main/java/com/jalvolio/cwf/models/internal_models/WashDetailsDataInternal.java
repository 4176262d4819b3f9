/*
 * Gathers what the wash screens need about one location into state filled by setters, and moves it
 * between screens as a Parcelable. writeToParcel and the Parcel constructor are two halves of one
 * fixed layout: the scalar fields, then the hours as a typed list, the package and plan lists, the
 * plan info, the availability map, and two hand-written loyalty sections, each starting with a
 * count. The collection fields start non-null, and the Parcel constructor relies on that by
 * filling the hours, the map and the loyalty lists in place.
 */
package com.jalvolio.cwf.models.internal_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvolio.cwf.content.data.LoyaltyData;
import com.jalvolio.cwf.content.data.UserPoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One wash as the screens show it: place and contacts, opening hours, the packages and plans it
 * sells, the user's plan there and the user's loyalty points for its programs. Plain mutable
 * holder; unset fields stay null, 0 or false.
 */
public class WashDetailsDataInternal implements Parcelable {
    private int mId;
    private String mLocationId;
    private String mName;
    private String mCountry;
    private String mAddress1, mAddress2, mCity, mProvince;
    private String mPhone, mWeb;
    private double mLat, mLng, mProxLat, mProxLng;
    private long mRadius;
    /**
     * Never reassigned and has no setter. Callers add days through getHoursOfOperation().addDay,
     * and parcelling turns the hours into a list.
     */
    private HoursOfOperation mHoursOfOperation = new HoursOfOperation();
    private List<WashDetailsPackageInfoInternal> mPackages = new ArrayList<>();
    /**
     * Can become null through the setter, or after unparcelling a list that was written as null,
     * which is why hasSubscriptionPackage checks for null.
     */
    private List<WashDetailsSubscriptionInfoInternal> mSubscriptionPackage = new ArrayList<>();
    private SubscriptionInfoInternal mSubscriptionInfo;
    private String mSubscriptionId;
    private boolean isSubscribed;
    private boolean mIsCancelled;
    private int mUsedWashes;
    /**
     * Plan package id to this location's id, for the user's plans that can be used here.
     */
    private Map<String, String> mAvailable = new HashMap<>();
    /**
     * May be set to null. writeToParcel then writes a count of 0, so the unparcelled copy holds an
     * empty list instead.
     */
    private List<LoyaltyData> mLoyaltyData = new ArrayList<>();
    /**
     * Unlike mLoyaltyData, this list is written without a null check, so it must be non-null
     * whenever the object is parcelled.
     */
    private List<UserPoints> mLoyaltyPointList = new ArrayList<>();
    private boolean mLoyaltyParticipation;
    private int mLoyaltyMinimum;
    private int mMaxLoyaltyPointsByProgram;

    public WashDetailsDataInternal() {
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getLocationId() {
        return mLocationId;
    }

    public void setLocationId(String locationId) {
        mLocationId = locationId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getAddress1() {
        return mAddress1;
    }

    public void setAddress1(String address1) {
        mAddress1 = address1;
    }

    public String getAddress2() {
        return mAddress2;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getWeb() {
        return mWeb;
    }

    public void setWeb(String web) {
        mWeb = web;
    }

    public double getLat() {
        return mLat;
    }

    public double getLng() {
        return mLng;
    }

    /**
     * Sets the map position as a pair, so latitude and longitude are never updated apart; the
     * proximity centre is set separately.
     */
    public void setPosition(double lat, double lng) {
        mLat = lat;
        mLng = lng;
    }

    public double getProxLat() {
        return mProxLat;
    }

    public double getProxLng() {
        return mProxLng;
    }

    public long getRadius() {
        return mRadius;
    }

    /**
     * The point and radius (metres) within which a plan wash can be used.
     */
    public void setProximity(double proxLat, double proxLng, long radius) {
        mProxLat = proxLat;
        mProxLng = proxLng;
        mRadius = radius;
    }

    public HoursOfOperation getHoursOfOperation() {
        return mHoursOfOperation;
    }

    public List<WashDetailsPackageInfoInternal> getPackages() {
        return mPackages;
    }

    public void setPackages(List<WashDetailsPackageInfoInternal> packages) {
        mPackages = packages;
    }

    public List<WashDetailsSubscriptionInfoInternal> getSubscriptionPackage() {
        return mSubscriptionPackage;
    }

    public void setSubscriptionPackage(List<WashDetailsSubscriptionInfoInternal> subscriptionPackage) {
        mSubscriptionPackage = subscriptionPackage;
    }

    /**
     * Returns false for both a null and an empty list, so callers need not check for null first.
     */
    public boolean hasSubscriptionPackage() {
        return mSubscriptionPackage != null && !mSubscriptionPackage.isEmpty();
    }

    public SubscriptionInfoInternal getSubscriptionInfo() {
        return mSubscriptionInfo;
    }

    public void setSubscriptionInfo(SubscriptionInfoInternal subscriptionInfo) {
        mSubscriptionInfo = subscriptionInfo;
    }

    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        mSubscriptionId = subscriptionId;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public boolean isCancelled() {
        return mIsCancelled;
    }

    public void setCancelled(boolean cancelled) {
        mIsCancelled = cancelled;
    }

    public int getUsedWashes() {
        return mUsedWashes;
    }

    public void setUsedWashes(int usedWashes) {
        mUsedWashes = usedWashes;
    }

    /**
     * Returns the live map, which has no setter; entries are added through it and travel in the
     * parcel.
     */
    public Map<String, String> getAvailable() {
        return mAvailable;
    }

    public List<LoyaltyData> getLoyaltyData() {
        return mLoyaltyData;
    }

    public void setLoyaltyData(List<LoyaltyData> loyaltyData) {
        mLoyaltyData = loyaltyData;
    }

    public List<UserPoints> getLoyaltyPointList() {
        return mLoyaltyPointList;
    }

    public void setLoyaltyPointList(List<UserPoints> loyaltyPointList) {
        mLoyaltyPointList = loyaltyPointList;
    }

    public boolean getLoyaltyParticipation() {
        return mLoyaltyParticipation;
    }

    public void setLoyaltyParticipation(boolean loyaltyParticipation) {
        mLoyaltyParticipation = loyaltyParticipation;
    }

    /**
     * Fewest points any package here costs.
     */
    public int getLoyaltyMinimum() {
        return mLoyaltyMinimum;
    }

    public void setLoyaltyMinimum(int loyaltyMinimum) {
        mLoyaltyMinimum = loyaltyMinimum;
    }

    /**
     * The user's highest balance among the programs of this wash's packages.
     */
    public int getMaxLoyaltyPointsByProgram() {
        return mMaxLoyaltyPointsByProgram;
    }

    public void setMaxLoyaltyPointsByProgram(int maxLoyaltyPointsByProgram) {
        mMaxLoyaltyPointsByProgram = maxLoyaltyPointsByProgram;
    }

    /**
     * Opening hours by weekday, and the weekdays in the order they are listed.
     */
    public static class HoursOfOperation {
        /**
         * Insertion-ordered map keyed by weekday. Adding a day that is already present replaces
         * its hours but keeps the day's first place in the order.
         */
        private final Map<DayEnum, DayOfWeek> mDays = new LinkedHashMap<>();

        public void addDay(DayOfWeek day) {
            mDays.put(day.getDayEnum(), day);
        }

        /**
         * Null when no hours are known.
         */
        public Map<DayEnum, DayOfWeek> getDays() {
            // An empty map is reported as null, while getOrder still returns an empty list, so
            // callers must handle the two results differently.
            return mDays.isEmpty() ? null : mDays;
        }

        public List<DayOfWeek> getOrder() {
            // Returns a fresh copy on each call, in insertion order; changing the copy does not
            // touch the map.
            return new ArrayList<>(mDays.values());
        }
    }

    /**
     * Writes a presence byte first, 0 for null and 1 otherwise, then the seven fields. readLoyalty
     * reads them back in the same order, so the two methods must change together.
     */
    static void writeLoyalty(Parcel dest, LoyaltyData data) {
        dest.writeByte(data == null ? (byte) 0 : (byte) 1);
        if (data != null) {
            dest.writeInt(data.getId());
            dest.writeString(data.getLoyaltyId());
            dest.writeString(data.getType());
            dest.writeString(data.getPrefix());
            dest.writeString(data.getSuffix());
            dest.writeInt(data.getShowPrefix());
            dest.writeInt(data.getShowSuffix());
        }
    }

    static LoyaltyData readLoyalty(Parcel in) {
        if (in.readByte() == 0) {
            return null;
        }
        // Java evaluates arguments left to right, so the reads follow the write order: id, loyalty
        // id, type, prefix, suffix, then the two show values as ints.
        return new LoyaltyData(in.readInt(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readInt(), in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mLocationId);
        dest.writeString(this.mName);
        dest.writeString(this.mCountry);
        dest.writeString(this.mAddress1);
        dest.writeString(this.mAddress2);
        dest.writeString(this.mCity);
        dest.writeString(this.mProvince);
        dest.writeString(this.mPhone);
        dest.writeString(this.mWeb);
        dest.writeDouble(this.mLat);
        dest.writeDouble(this.mLng);
        dest.writeDouble(this.mProxLat);
        dest.writeDouble(this.mProxLng);
        dest.writeLong(this.mRadius);
        // The hours go as a list in their listed order, and the reader adds each day again, which
        // rebuilds the same order.
        dest.writeTypedList(this.mHoursOfOperation.getOrder());
        dest.writeTypedList(this.mPackages);
        dest.writeTypedList(this.mSubscriptionPackage);
        // Written together with its class, so a null plan info reads back as null.
        dest.writeParcelable(this.mSubscriptionInfo, flags);
        dest.writeString(this.mSubscriptionId);
        dest.writeByte(this.isSubscribed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsCancelled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mUsedWashes);
        // Keys and values are strings; readMap fills the existing mAvailable instead of making a
        // new map.
        dest.writeMap(this.mAvailable);
        // A count comes before the entries so the reader knows how many to read. A null list
        // counts as 0, and null entries inside a list are kept through writeLoyalty's presence
        // byte.
        dest.writeInt(this.mLoyaltyData == null ? 0 : this.mLoyaltyData.size());
        if (this.mLoyaltyData != null) {
            for (LoyaltyData data : this.mLoyaltyData) {
                writeLoyalty(dest, data);
            }
        }
        dest.writeInt(this.mLoyaltyPointList.size());
        for (UserPoints points : this.mLoyaltyPointList) {
            // Each UserPoints goes as id, user id, program name and balance, and the reader passes
            // these to the UserPoints constructor in the same order.
            dest.writeInt(points.getId());
            dest.writeString(points.getUserId());
            dest.writeString(points.getLoyaltyProgramName());
            dest.writeInt(points.getUserPoints());
        }
        dest.writeByte(this.mLoyaltyParticipation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mLoyaltyMinimum);
        dest.writeInt(this.mMaxLoyaltyPointsByProgram);
    }

    /**
     * Field initializers run before this body, so the hours object, the map and the loyalty lists
     * already exist and are filled in place. The package and plan lists are replaced by what the
     * parcel holds, which can be null.
     */
    protected WashDetailsDataInternal(Parcel in) {
        this.mId = in.readInt();
        this.mLocationId = in.readString();
        this.mName = in.readString();
        this.mCountry = in.readString();
        this.mAddress1 = in.readString();
        this.mAddress2 = in.readString();
        this.mCity = in.readString();
        this.mProvince = in.readString();
        this.mPhone = in.readString();
        this.mWeb = in.readString();
        this.mLat = in.readDouble();
        this.mLng = in.readDouble();
        this.mProxLat = in.readDouble();
        this.mProxLng = in.readDouble();
        this.mRadius = in.readLong();
        // getOrder never returns null, so the writer always writes a real list and this loop
        // always has a list to walk.
        for (DayOfWeek day : in.createTypedArrayList(DayOfWeek.CREATOR)) {
            this.mHoursOfOperation.addDay(day);
        }
        this.mPackages = in.createTypedArrayList(WashDetailsPackageInfoInternal.CREATOR);
        this.mSubscriptionPackage = in.createTypedArrayList(WashDetailsSubscriptionInfoInternal.CREATOR);
        this.mSubscriptionInfo = in.readParcelable(SubscriptionInfoInternal.class.getClassLoader());
        this.mSubscriptionId = in.readString();
        this.isSubscribed = in.readByte() != 0;
        this.mIsCancelled = in.readByte() != 0;
        this.mUsedWashes = in.readInt();
        // String's class loader is enough here because only strings are stored in the map.
        in.readMap(this.mAvailable, String.class.getClassLoader());
        int loyaltyCount = in.readInt();
        for (int i = 0; i < loyaltyCount; i++) {
            // readLoyalty can add null entries, matching the nulls that were in the written list.
            this.mLoyaltyData.add(readLoyalty(in));
        }
        int pointsCount = in.readInt();
        for (int i = 0; i < pointsCount; i++) {
            this.mLoyaltyPointList.add(new UserPoints(in.readInt(), in.readString(), in.readString(), in.readInt()));
        }
        // These three fields come after the two counted sections, so any change to the layout of
        // those sections moves where these are read.
        this.mLoyaltyParticipation = in.readByte() != 0;
        this.mLoyaltyMinimum = in.readInt();
        this.mMaxLoyaltyPointsByProgram = in.readInt();
    }

    public static final Creator<WashDetailsDataInternal> CREATOR = new Creator<WashDetailsDataInternal>() {
        @Override
        public WashDetailsDataInternal createFromParcel(Parcel source) {
            return new WashDetailsDataInternal(source);
        }

        @Override
        public WashDetailsDataInternal[] newArray(int size) {
            return new WashDetailsDataInternal[size];
        }
    };
}
