/*
 * Carries the wash code issued by a purchase or subscription-code call, together with its
 * transaction id and the server's message.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The issued wash code, its transaction id and the server's message ("success").
 */
public class NWTransactData {
    @SerializedName("code")
    @Expose
    private String mCode;
    @SerializedName("transactionId")
    @Expose
    private String mTransActionId;
    /**
     * Compare it as "success".equals(getMessage()), which also copes with a null message.
     */
    @SerializedName("message")
    @Expose
    private String mMessage;

    public String getCode() {
        return mCode;
    }

    public String getTransActionId() {
        return mTransActionId;
    }

    public String getMessage() {
        return mMessage;
    }
}
