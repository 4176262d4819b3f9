package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The weather service's key of the place found for a position.
 */
public class LocationKeyResponse {
    @SerializedName("Key")
    @Expose
    private String mLocationKey;

    public String getLocationKey() {
        return mLocationKey;
    }
}
