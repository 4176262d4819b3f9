package com.jalvolio.cwf.util.custom_exceptions;

/**
 * The log-in answered with a challenge: the user must take another step (challenge name) within
 * the session before tokens are issued.
 */
public class ReloginException extends Exception {

    private final String mChallengeName;
    private final String mSession;
    private final String mEmail;

    public ReloginException(String challengeName, String session, String email) {
        super(challengeName);
        mChallengeName = challengeName;
        mSession = session;
        mEmail = email;
    }

    public String getChallengeName() {
        return mChallengeName;
    }

    public String getSession() {
        return mSession;
    }

    public String getEmail() {
        return mEmail;
    }
}
