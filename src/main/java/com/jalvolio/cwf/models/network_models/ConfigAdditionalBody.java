package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the additional-field config of one type.
 */
public class ConfigAdditionalBody {
    @SerializedName("type")
    @Expose
    private String mType;

    public ConfigAdditionalBody(String type) {
        mType = type;
    }
}
