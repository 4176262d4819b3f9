/*
 * Gson fills this read-only tree from a response: authorizer holds user, and user holds given_name
 * and family_name. Any level missing from the JSON stays null, so a caller reading the names has
 * to handle null from getAuthorizer and from getUser.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The request as the server saw it: its authorizer names the signed-in user.
 */
public class UserDataRequest {
    @SerializedName("authorizer")
    @Expose
    private Authorizer mAuthorizer;

    public Authorizer getAuthorizer() {
        return mAuthorizer;
    }

    public static class Authorizer {
        @SerializedName("user")
        @Expose
        private User mUser;

        public User getUser() {
            return mUser;
        }
    }

    public static class User {
        @SerializedName("given_name")
        @Expose
        private String mGivenName;
        @SerializedName("family_name")
        @Expose
        private String mFamilyName;

        public String getGivenName() {
            return mGivenName;
        }

        public String getFamilyName() {
            return mFamilyName;
        }
    }
}
