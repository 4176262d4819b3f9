/*
 * Unwraps the JSON {"data": {"codes": [...]}} into a list of NWCode entries, reached through
 * getData().getCodeList().
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's purchased codes.
 */
public class NWCodesResponse {
    @SerializedName("data")
    @Expose
    private Data mData;

    public Data getData() {
        return mData;
    }

    /**
     * A missing "data" or "codes" key makes the matching getter return null rather than an empty
     * list.
     */
    public static class Data {
        @SerializedName("codes")
        @Expose
        private List<NWCode> mCodeList;

        public List<NWCode> getCodeList() {
            return mCodeList;
        }
    }
}
