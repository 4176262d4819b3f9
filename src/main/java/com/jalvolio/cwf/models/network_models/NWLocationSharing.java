package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The locations a subscription can be used at.
 */
public class NWLocationSharing {
    @SerializedName("snapShots")
    @Expose
    private List<String> mSnapShots;

    public List<String> getSnapShots() {
        return mSnapShots;
    }
}
