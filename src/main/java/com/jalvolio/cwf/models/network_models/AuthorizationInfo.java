package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-up answer: the new user and whether the account is confirmed yet.
 */
public class AuthorizationInfo {
    @SerializedName("data")
    @Expose
    private Data mData;

    public static class Data {
        @SerializedName("userSub")
        @Expose
        private String mUserSub;
        @SerializedName("userConfirmed")
        @Expose
        private boolean mUserConfirmed;
    }
}
