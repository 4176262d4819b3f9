/*
 * Request body that Gson serializes to JSON under the keys usertoken, userid and appkey. Callers
 * fill in the token and the user id through the setters before the body is sent.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailRequest {
    @SerializedName("usertoken")
    @Expose
    private String mUserToken;
    @SerializedName("userid")
    @Expose
    private int mUserId;
    @SerializedName("appkey")
    @Expose
    private String mAppKey = "YOUR_APP_KEY";

    public String getUserToken() {
        return mUserToken;
    }

    public void setUserToken(String mUserToken) {
        this.mUserToken = mUserToken;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }
}
