/*
 * Wraps the answer of a card call. Its "data" holds the user id and a second, inner "data" object
 * with the full profile.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the card calls: the user with the card info, or errors.
 */
public class NWUserResponse {
    @SerializedName("data")
    @Expose
    private Data mData;
    /**
     * Typed as Object, so Gson fills it with generic forms: maps for JSON objects, strings,
     * doubles for numbers, and lists.
     */
    @SerializedName("errors")
    @Expose
    private List<Object> mErrors;

    public Data getData() {
        return mData;
    }

    public List<Object> getErrors() {
        return mErrors;
    }

    public static class Data {
        @SerializedName("userId")
        @Expose
        private String mUserId;
        @SerializedName("data")
        @Expose
        private NWUserInfoData mData;

        public String getUserId() {
            return mUserId;
        }

        public NWUserInfoData getData() {
            return mData;
        }
    }
}
