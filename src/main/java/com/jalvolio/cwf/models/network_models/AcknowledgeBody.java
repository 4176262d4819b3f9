/*
 * Gson serializes the two fields under the keys clientId and messageId. Because the id is a Long,
 * a null id is left out.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Marks one message as read.
 */
public class AcknowledgeBody {
    @SerializedName("clientId")
    @Expose
    private String mClientId;
    @SerializedName("messageId")
    @Expose
    private Long mMessageId;

    public AcknowledgeBody(String clientId, Long messageId) {
        mClientId = clientId;
        mMessageId = messageId;
    }
}
