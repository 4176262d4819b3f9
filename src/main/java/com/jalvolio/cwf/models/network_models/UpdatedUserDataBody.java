/*
 * Carries a client id, a user id and a map of custom data, which Gson writes as clientId, userId
 * and data; each map key holds a list of UserData entries.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Saves the user's custom data, grouped as in the additional-field config.
 */
public class UpdatedUserDataBody {
    @SerializedName("clientId")
    @Expose
    private String mClientId;
    @SerializedName("userId")
    @Expose
    private String mUserId;
    @SerializedName("data")
    @Expose
    private HashMap<String, ArrayList<UserData>> mData;

    /**
     * Keeps the caller's map itself rather than a copy, so changes made to it before serialization
     * end up in the body.
     */
    public UpdatedUserDataBody(String clientId, String userId, HashMap<String, ArrayList<UserData>> data) {
        mClientId = clientId;
        mUserId = userId;
        mData = data;
    }
}
