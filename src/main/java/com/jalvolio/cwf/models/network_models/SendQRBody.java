/*
 * Body that sends a pin pad id along with the user's token, the user id and a fixed app key,
 * mapped by Gson to pinpadid, usertoken, userid and appkey.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendQRBody {
    @SerializedName("usertoken")
    private String mUserToken;
    @SerializedName("pinpadid")
    @Expose
    private String mPinpade;
    @SerializedName("appkey")
    @Expose
    private String mAppKey = "YOUR_APP_KEY";
    /**
     * Primitive int, so an unset user id is sent as 0.
     */
    @SerializedName("userid")
    @Expose
    private int mUserId;

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public void setUserToken(String mUserToken) {
        this.mUserToken = mUserToken;
    }

    public void setPinpade(String mPinpade) {
        this.mPinpade = mPinpade;
    }
}
