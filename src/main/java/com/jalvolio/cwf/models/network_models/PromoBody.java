/*
 * Serializes the client id and user id, both set in the constructor, as the request body for
 * fetching the user's promo codes.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the user's promo codes.
 */
public class PromoBody {
    @SerializedName("clientId")
    @Expose
    private String mClientId;
    @SerializedName("userId")
    @Expose
    private String mUserId;

    public PromoBody(String clientId, String userId) {
        mClientId = clientId;
        mUserId = userId;
    }
}
