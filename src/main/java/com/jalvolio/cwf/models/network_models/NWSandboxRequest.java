package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Sandbox request. A timestamp of 0 and no location timestamps ask for the full sandbox; otherwise
 * the response carries only the changes since them.
 */
public class NWSandboxRequest {
    @SerializedName("clientId")
    @Expose
    private String mClientId;
    @SerializedName("timeStamp")
    @Expose
    private long mTimeStamp;
    @SerializedName("locations")
    @Expose
    private HashMap<String, Long> mLocations;

    public NWSandboxRequest(String clientId, long timeStamp, HashMap<String, Long> locations) {
        mClientId = clientId;
        mTimeStamp = timeStamp;
        mLocations = locations;
    }
}
