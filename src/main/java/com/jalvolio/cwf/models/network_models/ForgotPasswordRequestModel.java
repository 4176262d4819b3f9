package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for a password restore for the e-mail.
 */
public class ForgotPasswordRequestModel {
    @SerializedName("email")
    @Expose
    private String mEmail;

    public ForgotPasswordRequestModel(String email) {
        mEmail = email;
    }
}
