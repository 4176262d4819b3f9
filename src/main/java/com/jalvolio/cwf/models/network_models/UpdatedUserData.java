package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of a custom-data update: the user it was saved for.
 */
public class UpdatedUserData {
    @SerializedName("userId")
    @Expose
    private String mUserId;
}
