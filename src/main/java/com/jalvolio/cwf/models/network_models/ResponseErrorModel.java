/*
 * Reads the error body of a failed call and exposes its nested code and message through
 * getErrorDetailDataModel().
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error body of a failed call: {"error": {"code": ..., "message": ...}}.
 */
public class ResponseErrorModel {
    @SerializedName("error")
    @Expose
    private ErrorDetailDataModel mErrorDetailDataModel;

    public ErrorDetailDataModel getErrorDetailDataModel() {
        return mErrorDetailDataModel;
    }

    public static class ErrorDetailDataModel {
        /**
         * Kept as a String, so a numeric code in the JSON such as 404 arrives as "404" and must be
         * compared as text.
         */
        @SerializedName("code")
        @Expose
        private String mCode;
        @SerializedName("message")
        @Expose
        private String mMessage;

        public String getCode() {
            return mCode;
        }

        public String getMessage() {
            return mMessage;
        }
    }
}
