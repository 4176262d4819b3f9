package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a promo apply: the server's message.
 */
public class PromoCodeApplyResponse {
    @SerializedName("message")
    @Expose
    private String mMessage;
}
