/*
 * Carries a client id and a user id, which Gson writes as clientId and userId; both are set once
 * in the constructor.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the user's custom data.
 */
public class UserDataBody {
    @SerializedName("clientId")
    @Expose
    private String mClientId;
    @SerializedName("userId")
    @Expose
    private String mUserId;

    public UserDataBody(String clientId, String userId) {
        mClientId = clientId;
        mUserId = userId;
    }
}
