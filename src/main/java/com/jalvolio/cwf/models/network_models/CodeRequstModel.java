/*
 * Serializes to a JSON object holding just clientId, the same shape ClientIdBody produces.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the user's purchased codes.
 */
public class CodeRequstModel {
    @SerializedName("clientId")
    @Expose
    private String mClientId;

    public CodeRequstModel(String clientId) {
        mClientId = clientId;
    }
}
