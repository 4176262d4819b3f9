package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * What a location sells: product ids of its single packages and its plans by product id.
 */
public class NWDetails {
    @SerializedName("singleSales")
    @Expose
    private List<String> mSingleSales;
    @SerializedName("subscriptionSales")
    @Expose
    private HashMap<String, NWSubscriptionSales> mSubscriptionSales;

    public List<String> getSingleSales() {
        return mSingleSales;
    }

    public HashMap<String, NWSubscriptionSales> getSubscriptionSales() {
        return mSubscriptionSales;
    }
}
