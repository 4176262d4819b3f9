package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One additional user field: its definition in the config (name, label, type, required) and the
 * user's value in custom data.
 */
public class UserData {
    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("label")
    @Expose
    private String mLabel;
    @SerializedName("type")
    @Expose
    private String mType;
    @SerializedName("required")
    @Expose
    private boolean mRequired;
    @SerializedName("value")
    @Expose
    private String mValue;

    public UserData(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getType() {
        return mType;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public String getValue() {
        return mValue;
    }
}
