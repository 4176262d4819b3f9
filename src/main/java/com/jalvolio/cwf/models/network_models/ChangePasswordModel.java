/*
 * Gson body sending the access token with the new and old passwords under the keys shown, stored
 * as passed and not trimmed.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Change-password body; the old password is checked by the server.
 */
public class ChangePasswordModel {
    @SerializedName("accessToken")
    @Expose
    private String mAccessToken;
    @SerializedName("newPassword")
    @Expose
    private String mNewPassword;
    @SerializedName("oldPassword")
    @Expose
    private String mOldPassword;

    public ChangePasswordModel(String accessToken, String newPassword, String oldPassword) {
        mAccessToken = accessToken;
        mNewPassword = newPassword;
        mOldPassword = oldPassword;
    }
}
