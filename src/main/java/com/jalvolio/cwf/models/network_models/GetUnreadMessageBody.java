/*
 * Same JSON shape as ClientIdBody: a single clientId key.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the unread messages.
 */
public class GetUnreadMessageBody {
    @SerializedName("clientId")
    @Expose
    private String mClientId;

    public GetUnreadMessageBody(String clientId) {
        mClientId = clientId;
    }
}
