/*
 * Serializes the client id, promo code, user id and location id, all set once in the constructor,
 * as the body of a promo test.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Tests a promo code for a location.
 */
public class TestPromoBody {
    @SerializedName("clientId")
    @Expose
    private String mClientId;
    @SerializedName("promoCode")
    @Expose
    private String mPromoCode;
    @SerializedName("userId")
    @Expose
    private String mUserId;
    @SerializedName("locationId")
    @Expose
    private String mLocationId;

    public TestPromoBody(String clientId, String promoCode, String userId, String locationId) {
        mClientId = clientId;
        mPromoCode = promoCode;
        mUserId = userId;
        mLocationId = locationId;
    }
}
