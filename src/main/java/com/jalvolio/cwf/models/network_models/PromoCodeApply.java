/*
 * Sends six strings, set once in the constructor, as the body of a promo apply call.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Applies a promo code from the profile.
 */
public class PromoCodeApply {
    @SerializedName("clientId")
    @Expose
    private String mClientId;
    @SerializedName("code")
    @Expose
    private String mCode;
    @SerializedName("userId")
    @Expose
    private String mUserId;
    /**
     * The JSON key is "mId"; here the leading m is part of the key itself, unlike the m prefix on
     * the other field names.
     */
    @SerializedName("mId")
    @Expose
    private String mMId;
    @SerializedName("eventType")
    @Expose
    private String mEventType;
    @SerializedName("source")
    @Expose
    private String mSource;

    public PromoCodeApply(String clientId, String code, String userId, String mId, String eventType, String source) {
        mClientId = clientId;
        mCode = code;
        mUserId = userId;
        mMId = mId;
        mEventType = eventType;
        mSource = source;
    }
}
