/*
 * Response shape for a user lookup. Gson fills the outer object's data key with a Data instance,
 * whose fields hold the user's role, names, email, ids, type, new-user flag and a nested data
 * object parsed as NWUserInfoData. The classes expose only getters, so every value comes from
 * parsing.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUsersModel {
    @SerializedName("data")
    @Expose
    private Data mData;

    public Data getData() {
        return mData;
    }

    /**
     * Data is a non-static inner class, so each instance belongs to an outer GetUsersModel. It
     * holds the user record found under the outer data key.
     */
    public class Data {
        @SerializedName("role")
        @Expose
        private String role;
        @SerializedName("data")
        @Expose
        private NWUserInfoData data;
        @SerializedName("userId")
        @Expose
        private String userId;
        /**
         * Primitive long, so a response without timeStamp leaves it at 0 instead of null.
         */
        @SerializedName("timeStamp")
        @Expose
        private long timeStamp;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("clientId")
        @Expose
        private String clientId;
        @SerializedName("type")
        @Expose
        private String type;
        /**
         * Read from the newUser key; if the key is absent the value is false.
         */
        @SerializedName("newUser")
        @Expose
        private boolean mIsNewUser;
        @SerializedName("lastName")
        @Expose
        private String lastName;
        @SerializedName("firstName")
        @Expose
        private String firstName;

        public String getRole() {
            return role;
        }

        public NWUserInfoData getData() {
            return data;
        }

        public String getUserId() {
            return userId;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public String getEmail() {
            return email;
        }

        public String getClientId() {
            return clientId;
        }

        public String getType() {
            return type;
        }

        public boolean isNewUser() {
            return mIsNewUser;
        }

        public String getLastName() {
            return lastName;
        }

        public String getFirstName() {
            return firstName;
        }
    }
}
