package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a purchase or a subscription-code request.
 */
public class NWTransactResponse {
    @SerializedName("data")
    @Expose
    private NWTransactData mData;

    public NWTransactData getData() {
        return mData;
    }
}
