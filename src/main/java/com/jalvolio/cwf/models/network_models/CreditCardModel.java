/*
 * Wraps the client id and card details into one Gson body; the CreditCardInfo is held by
 * reference, so edits made to it before sending appear in the JSON.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Adds a card for the user.
 */
public class CreditCardModel {
    @SerializedName("clientId")
    @Expose
    private String mClientId;
    @SerializedName("ccInfo")
    @Expose
    private CreditCardInfo mCcInfo;

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public void setCcInfo(CreditCardInfo ccInfo) {
        mCcInfo = ccInfo;
    }
}
