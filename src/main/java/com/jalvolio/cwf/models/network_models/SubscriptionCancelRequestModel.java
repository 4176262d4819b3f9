/*
 * Serializes a client id and the id of the subscription to cancel, both fixed once by the
 * constructor and not readable back.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cancels the subscription targetId.
 */
public class SubscriptionCancelRequestModel {
    @SerializedName("clientId")
    @Expose
    private String mClientId;
    @SerializedName("targetId")
    @Expose
    private String mTargetId;

    public SubscriptionCancelRequestModel(String clientId, String targetId) {
        mClientId = clientId;
        mTargetId = targetId;
    }
}
