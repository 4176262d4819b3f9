/*
 * Builds the log-in JSON from form text and keeps the trimmed e-mail for callers to read back.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Log-in body. The e-mail and password are trimmed.
 */
public class LogInRequestBody {
    @SerializedName("email")
    @Expose
    private String mUserEmail;
    @SerializedName("password")
    @Expose
    private String mPassword;

    /**
     * Both arguments must be non-null, since toString is called on them; trimming turns "  pass1 "
     * into "pass1".
     */
    public LogInRequestBody(CharSequence email, CharSequence password) {
        mUserEmail = email.toString().trim();
        mPassword = password.toString().trim();
    }

    public String getUserEmail() {
        return mUserEmail;
    }
}
