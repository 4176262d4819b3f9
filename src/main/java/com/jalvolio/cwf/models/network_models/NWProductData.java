/*
 * Carries a product's name, description and clear price, and can also be built locally from a name
 * and description.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Name, description and price of a stored product (same keys as NWProducts).
 */
public class NWProductData {
    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("description")
    @Expose
    private String mDescription;
    @SerializedName("clearPrice")
    @Expose
    private double mClearPrice;

    /**
     * Leaves mClearPrice at 0.0. A non-zero clear price comes only from JSON, since there is no
     * setter.
     */
    public NWProductData(String name, String description) {
        mName = name;
        mDescription = description;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public double getClearPrice() {
        return mClearPrice;
    }
}
