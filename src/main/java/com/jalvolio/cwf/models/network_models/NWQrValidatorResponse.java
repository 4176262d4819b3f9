package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of a QR check: the pay-station type, the wash status ("QUEUED", "ACTIVATED") and when it
 * was activated (0 when not).
 */
public class NWQrValidatorResponse {
    @SerializedName("data")
    @Expose
    private Data mData;

    public Data getData() {
        return mData;
    }

    public static class Data {
        @SerializedName("qrType")
        @Expose
        private String mQrType;
        @SerializedName("code")
        @Expose
        private String mCode;
        @SerializedName("activatedDate")
        @Expose
        private long mActivatedDate;

        public String getQrType() {
            return mQrType;
        }

        public String getCode() {
            return mCode;
        }

        public long getActivatedDate() {
            return mActivatedDate;
        }
    }
}
