/*
 * Gson reads the answer's data object into Data, where either challengeName and session are set or
 * authenticationResult carries the three tokens.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Log-in answer: either a challenge (name and session) or the tokens.
 */
public class AuthorizationLogIn {
    @SerializedName("data")
    @Expose
    private Data mData;

    public Data getData() {
        return mData;
    }

    /**
     * Fields missing from the JSON stay null, so a caller can tell a challenge from a token answer
     * by which getter returns non-null.
     */
    public static class Data {
        @SerializedName("challengeName")
        @Expose
        private String mChallengeName;
        @SerializedName("session")
        @Expose
        private String mSession;
        @SerializedName("authenticationResult")
        @Expose
        private AuthenticationResult mAuthenticationResult;

        public String getChallengeName() {
            return mChallengeName;
        }

        public String getSession() {
            return mSession;
        }

        public AuthenticationResult getAuthenticationResult() {
            return mAuthenticationResult;
        }
    }

    /**
     * Token strings exactly as sent; nothing here parses, decodes or checks them.
     */
    public static class AuthenticationResult {
        @SerializedName("idToken")
        @Expose
        private String mIdToken;
        @SerializedName("refreshToken")
        @Expose
        private String mRefreshToken;
        @SerializedName("accessToken")
        @Expose
        private String mAccessToken;

        public String getIdToken() {
            return mIdToken;
        }

        public String getRefreshToken() {
            return mRefreshToken;
        }

        public String getAccessToken() {
            return mAccessToken;
        }
    }
}
