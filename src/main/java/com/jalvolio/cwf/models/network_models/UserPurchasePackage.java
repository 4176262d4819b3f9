/*
 * Purchase request for a wash. It carries the user token and id, the wash id, whether to pay with
 * points and a preset app key, sent as usertoken, userid, carwashid, usepoints and appkey.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPurchasePackage {
    @SerializedName("usertoken")
    @Expose
    private String mUserToken;
    @SerializedName("carwashid")
    @Expose
    private String mWashId;
    @SerializedName("appkey")
    @Expose
    private String mAppKey = "YOUR_APP_KEY";
    @SerializedName("userid")
    @Expose
    private int mUserId;
    /**
     * Primitive boolean, so points are not used (false) unless setPointsUse(true) is called.
     */
    @SerializedName("usepoints")
    @Expose
    private boolean mPointsUse;

    public void setWashId(String mWashId) {
        this.mWashId = mWashId;
    }

    public void setUserToken(String mUserToken) {
        this.mUserToken = mUserToken;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public String getWashId() {
        return mWashId;
    }

    public void setPointsUse(boolean mPointsUse) {
        this.mPointsUse = mPointsUse;
    }
}
