/*
 * JSON body with the keys token, accessToken and key. Callers set the two tokens, while key keeps
 * the value it was given at construction, since no setter changes it.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestModel {
    @SerializedName("token")
    @Expose
    private String mToken;
    @SerializedName("accessToken")
    @Expose
    private String mAccessToken;
    @SerializedName("key")
    @Expose
    private String mAppKey = "YOUR_APP_KEY";

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public void setAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }
}
