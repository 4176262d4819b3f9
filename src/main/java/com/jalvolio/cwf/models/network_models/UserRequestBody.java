/*
 * Wraps one DeviceData object, which Gson writes under the key deviceData.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User profile request.
 */
public class UserRequestBody {
    @SerializedName("deviceData")
    @Expose
    private DeviceData mDeviceData;

    public UserRequestBody(DeviceData deviceData) {
        mDeviceData = deviceData;
    }
}
