package com.jalvolio.cwf.models.internal_models;

/**
 * The user that just logged in: whether the account is new, and its id.
 */
public class MyPreviousUser {
    private final boolean isNewUser;
    private final String mUserId;

    public MyPreviousUser(boolean newUser, String userId) {
        isNewUser = newUser;
        mUserId = userId;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public String getUserId() {
        return mUserId;
    }
}
