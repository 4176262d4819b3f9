/*
 * Search filter for washes: location, radius, name, type and maximum price, plus the user's token,
 * the user id and a preset app key. Callers set these through the setters before Gson serializes
 * the object.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WashListRequest {
    /**
     * Boxed Doubles, so unset coordinates are null. Under Gson's default of skipping nulls, they
     * are then left out of the JSON.
     */
    @SerializedName("lat")
    @Expose
    private Double mLatitude;
    @SerializedName("lng")
    @Expose
    private Double mLongtitude;
    /**
     * Defaults to 10 when setDistance isn't called.
     */
    @SerializedName("distance")
    @Expose
    private int mDistance = 10;
    @SerializedName("usertoken")
    @Expose
    private String mUserToken;
    @SerializedName("appkey")
    @Expose
    private String mAppKey = "YOUR_APP_KEY";
    @SerializedName("userid")
    @Expose
    private int mUserId;
    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("type")
    @Expose
    private String mType;
    /**
     * Primitive double, so an unset maximum price is sent as 0.0.
     */
    @SerializedName("maxprice")
    @Expose
    private double mMaxprice;

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public void setUserToken(String mUserToken) {
        this.mUserToken = mUserToken;
    }

    public void setLatitude(Double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setLongtitude(Double mLongtitude) {
        this.mLongtitude = mLongtitude;
    }

    public void setDistance(int mDistance) {
        this.mDistance = mDistance;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setMaxprice(double mMaxprice) {
        this.mMaxprice = mMaxprice;
    }
}
