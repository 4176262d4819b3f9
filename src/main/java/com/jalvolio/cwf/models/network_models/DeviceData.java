/*
 * Gson serializes these five strings. The constructor takes only strings, so callers convert
 * numbers and the mobile-data flag to text before building it.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Device details sent with the user request.
 */
public class DeviceData {
    @SerializedName("model")
    @Expose
    private String mModel;
    @SerializedName("sdkVersion")
    @Expose
    private String mSdkVersion;
    @SerializedName("adsId")
    @Expose
    private String mAdsId;
    @SerializedName("mobileDataAllowed")
    @Expose
    private String mMobileDataAllowed;
    @SerializedName("appVersion")
    @Expose
    private String mAppVersion;

    /**
     * Values are stored as passed, and Gson leaves any null one out of the JSON.
     */
    public DeviceData(String model, String sdkVersion, String adsId, String mobileDataAllowed, String appVersion) {
        mModel = model;
        mSdkVersion = sdkVersion;
        mAdsId = adsId;
        mMobileDataAllowed = mobileDataAllowed;
        mAppVersion = appVersion;
    }
}
