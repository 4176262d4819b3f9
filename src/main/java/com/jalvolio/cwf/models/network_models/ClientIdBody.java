/*
 * Gson body whose only JSON key is clientId; Gson leaves out a null id.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body carrying only the client id.
 */
public class ClientIdBody {
    @SerializedName("clientId")
    @Expose
    private String mClientId;

    public ClientIdBody(String clientId) {
        mClientId = clientId;
    }
}
