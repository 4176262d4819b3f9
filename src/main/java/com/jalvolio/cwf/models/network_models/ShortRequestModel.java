/*
 * Minimal authenticated request body: the user token, user id and app key under usertoken, userid
 * and appkey.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShortRequestModel {
    @SerializedName("usertoken")
    @Expose
    private String mUserToken;
    @SerializedName("userid")
    @Expose
    private int mUserId;
    @SerializedName("appkey")
    @Expose
    private String mKey = "YOUR_APP_KEY";

    public void setUserToken(String mUserToken) {
        this.mUserToken = mUserToken;
    }

    /**
     * Unlike the other request bodies, this one lets the key be replaced; if this setter isn't
     * called, it keeps its preset value.
     */
    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }
}
