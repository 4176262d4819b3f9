/*
 * Holds one wash location as Gson reads it from JSON. The id, enabled flag and timestamp sit at
 * the top level, while the descriptive data, coordinates and weekly hours are nested under "data"
 * and the sales catalogue under "details". Each getter returns the stored field or nested object
 * itself, so a caller walks a chain such as getNWCarWashData().getHoursOfOperation().getDays() to
 * reach a day's hours. Any key missing from the JSON leaves its field at the Java default (null, 0
 * or false), so any step of such a chain can be null.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * One wash location of the sandbox: its place, contacts, hours and what it sells.
 */
public class NWCarwashModel {
    @SerializedName("locationId")
    @Expose
    private String mLocationId;
    @SerializedName("enabled")
    @Expose
    private boolean mEnabled;
    /**
     * Read as a long; when the key is absent it stays 0, which callers cannot tell apart from a
     * real zero.
     */
    @SerializedName("timeStamp")
    @Expose
    private long mTimeStamp;
    @SerializedName("data")
    @Expose
    private NWCarWashData mNWCarWashData;
    @SerializedName("details")
    @Expose
    private NWDetails mDetails;

    public String getLocationId() {
        return mLocationId;
    }

    /**
     * Returns false both when the location is disabled and when the "enabled" key is missing.
     */
    public boolean getEnabled() {
        return mEnabled;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public NWCarWashData getNWCarWashData() {
        return mNWCarWashData;
    }

    public NWDetails getDetails() {
        return mDetails;
    }

    /**
     * Maps the nested "data" object: names, contacts, time zone offset, coordinates and hours.
     */
    public static class NWCarWashData {
        @SerializedName("name")
        @Expose
        private String mName;
        @SerializedName("address")
        @Expose
        private String mAddress;
        @SerializedName("city")
        @Expose
        private String mCity;
        @SerializedName("country")
        @Expose
        private String mCountry;
        @SerializedName("phone")
        @Expose
        private String mPhone;
        @SerializedName("web")
        @Expose
        private String mWeb;
        /**
         * Offset of the location's time zone from UTC, in seconds.
         */
        @SerializedName("gmtOffset")
        @Expose
        private long mGmtOffset;
        @SerializedName("coords")
        @Expose
        private Coords mCoords;
        @SerializedName("hoursOfOperation")
        @Expose
        private HoursOfOperation mHoursOfOperation;

        public String getName() {
            return mName;
        }

        public String getAddress() {
            return mAddress;
        }

        public String getCity() {
            return mCity;
        }

        public String getCountry() {
            return mCountry;
        }

        public String getPhone() {
            return mPhone;
        }

        public String getWeb() {
            return mWeb;
        }

        /**
         * Adding this to a UTC time gives local time: an offset of -18000 shifts 15:00 UTC to
         * 10:00 local.
         */
        public long getGmtOffset() {
            return mGmtOffset;
        }

        public Coords getCoords() {
            return mCoords;
        }

        public HoursOfOperation getHoursOfOperation() {
            return mHoursOfOperation;
        }
    }

    /**
     * The location's position, and the proximity point and radius (metres) within which a wash
     * can be used.
     */
    public static class Coords {
        @SerializedName("lat")
        @Expose
        private double mLat;
        @SerializedName("lng")
        @Expose
        private double mLng;
        /**
         * Unlike lat and lng, the proximity point arrives as text, so numeric use needs parsing,
         * for example with Double.parseDouble, which throws on null or non-numeric input.
         */
        @SerializedName("proxLat")
        @Expose
        private String mProxLat;
        @SerializedName("proxLng")
        @Expose
        private String mProxLng;
        @SerializedName("radius")
        @Expose
        private long mRadius;

        public double getLat() {
            return mLat;
        }

        public double getLng() {
            return mLng;
        }

        public String getProxLat() {
            return mProxLat;
        }

        public String getProxLng() {
            return mProxLng;
        }

        public long getRadius() {
            return mRadius;
        }
    }

    /**
     * Opening hours by day name ("Monday" ...), and the order the days are shown in.
     */
    public static class HoursOfOperation {
        /**
         * Keyed by day name, and get returns null for a day with no entry, so a lookup should be
         * checked before reading open and close.
         */
        @SerializedName("days")
        @Expose
        private HashMap<String, Hours> mDays;
        /**
         * Days in display order. Iterate this list rather than mDays, whose HashMap iteration
         * order is unspecified.
         */
        @SerializedName("order")
        @Expose
        private List<String> mOrder;

        /**
         * Returns the map held by this object, not a copy, so a caller's edits change this model.
         */
        public HashMap<String, Hours> getDays() {
            return mDays;
        }

        public List<String> getOrder() {
            return mOrder;
        }
    }

    /**
     * Opening and closing time of one day, "HH:mm".
     */
    public static class Hours {
        /**
         * Zero-padded "HH:mm" text sorts in time order, so "09:30".compareTo("17:00") is negative.
         * This holds only while both sides keep two-digit hours.
         */
        @SerializedName("open")
        @Expose
        private String mOpen;
        @SerializedName("close")
        @Expose
        private String mClose;

        public String getOpen() {
            return mOpen;
        }

        public String getClose() {
            return mClose;
        }
    }
}
