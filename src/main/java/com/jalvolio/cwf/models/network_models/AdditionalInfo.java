/*
 * Gson builds the map from the data object, with one key per section. Without a data key, getData
 * returns null.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Additional-field config: field definitions grouped by section name.
 */
public class AdditionalInfo {
    @SerializedName("data")
    @Expose
    private HashMap<String, ArrayList<UserData>> mData;

    public HashMap<String, ArrayList<UserData>> getData() {
        return mData;
    }
}
