/*
 * Gson sends the four strings under the keys shown, and the challenge name and session have the
 * same shape as AuthorizationLogIn.Data returns them.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answers a log-in challenge (for example a new password) for the session.
 */
public class AuthChallengeRequest {
    @SerializedName("challengeName")
    @Expose
    private String mChallengeName;
    @SerializedName("session")
    @Expose
    private String mSession;
    @SerializedName("email")
    @Expose
    private String mEmail;
    @SerializedName("newPassword")
    @Expose
    private String mNewPassword;

    /**
     * Values are stored as passed, with no trimming, and Gson leaves null ones out of the JSON.
     */
    public AuthChallengeRequest(String challengeName, String session, String email, String newPassword) {
        mChallengeName = challengeName;
        mSession = session;
        mEmail = email;
        mNewPassword = newPassword;
    }
}
