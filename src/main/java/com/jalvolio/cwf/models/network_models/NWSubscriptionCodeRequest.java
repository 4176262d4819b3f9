/*
 * Collects the client, subscription, location and position for a code request in the constructor.
 * The device id is added afterwards through setDeviceId.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for a wash code of a subscription at a location, from the user's position.
 */
public class NWSubscriptionCodeRequest {
    @SerializedName("clientId")
    @Expose
    private String mClientId;
    /**
     * The subscription id is sent under the lowercase key "nsubscriptionid".
     */
    @SerializedName("nsubscriptionid")
    @Expose
    private String mNsubscriptionid;
    @SerializedName("locationId")
    @Expose
    private String mLocationId;
    @SerializedName("lat")
    @Expose
    private double mLat;
    @SerializedName("lng")
    @Expose
    private double mLng;
    @SerializedName("deviceId")
    @Expose
    private String mDeviceId;

    public NWSubscriptionCodeRequest(String clientId, String subscriptionId, String locationId, double lat, double lng) {
        mClientId = clientId;
        mNsubscriptionid = subscriptionId;
        mLocationId = locationId;
        mLat = lat;
        mLng = lng;
    }

    public String getNsubscriptionid() {
        return mNsubscriptionid;
    }

    public String getLocationId() {
        return mLocationId;
    }

    /**
     * Must be called before the request is serialized, or the "deviceId" value is null.
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }
}
