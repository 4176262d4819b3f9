package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The promo codes the user has applied.
 */
public class MyPromoModel {
    @SerializedName("data")
    @Expose
    private List<String> mData;

    public List<String> getData() {
        return mData;
    }
}
