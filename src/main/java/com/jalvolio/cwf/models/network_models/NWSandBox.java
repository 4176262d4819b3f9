/*
 * Maps the sandbox answer, whose payload sits under "data". Locations, products, loyalty programs
 * and code displays are nested maps whose outer key is a client id. A location is found with
 * getLocationData().get(clientId).get(locationId), and either get returns null when its id is
 * absent. Products take one more step through ClientProducts, as in
 * getProductData().get(clientId).getProducts().get(productId).
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Sandbox answer: the catalogue (locations, products, loyalty programs and code displays, each
 * keyed by client id), its timestamp, and for a delta request the changed location ids.
 */
public class NWSandBox {
    @SerializedName("data")
    @Expose
    private Data mData;

    public Data getData() {
        return mData;
    }

    public static class Data {
        /**
         * A missing key and an explicit false both read as false.
         */
        @SerializedName("upToDate")
        @Expose
        private boolean mUpToDate;
        /**
         * Zero when the key is missing. NWSandboxRequest treats a request timestamp of 0 as a
         * request for the full sandbox.
         */
        @SerializedName("timeStamp")
        @Expose
        private long mTimeStamp;
        @SerializedName("clientId")
        @Expose
        private String mClientId;
        /**
         * Client id to location id to location model, for example get("c1").get("L7") for location
         * L7 of client c1.
         */
        @SerializedName("locationData")
        @Expose
        private HashMap<String, HashMap<String, NWCarwashModel>> mLocationData;
        @SerializedName("productData")
        @Expose
        private HashMap<String, ClientProducts> mProductData;
        @SerializedName("loyaltyData")
        @Expose
        private HashMap<String, HashMap<String, NWLoyalties>> mLoyaltyData;
        /**
         * Client id to (location id to display type).
         */
        @SerializedName("locationDisplays")
        @Expose
        private HashMap<String, HashMap<String, String>> mLocationDisplays;
        /**
         * Null when the answer has no "changes" key.
         */
        @SerializedName("changes")
        @Expose
        private NWLocationChanges mChanges;

        public boolean isUpToDate() {
            return mUpToDate;
        }

        public long getTimeStamp() {
            return mTimeStamp;
        }

        public String getClientId() {
            return mClientId;
        }

        public HashMap<String, HashMap<String, NWCarwashModel>> getLocationData() {
            return mLocationData;
        }

        public HashMap<String, ClientProducts> getProductData() {
            return mProductData;
        }

        public HashMap<String, HashMap<String, NWLoyalties>> getLoyaltyData() {
            return mLoyaltyData;
        }

        public HashMap<String, HashMap<String, String>> getLocationDisplays() {
            return mLocationDisplays;
        }

        public NWLocationChanges getChanges() {
            return mChanges;
        }
    }

    /**
     * Products of one client, keyed by product id.
     */
    public static class ClientProducts {
        @SerializedName("products")
        @Expose
        private HashMap<String, NWProducts> mProducts;

        public HashMap<String, NWProducts> getProducts() {
            return mProducts;
        }
    }
}
