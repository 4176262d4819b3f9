package com.jalvolio.cwf.models.internal_models;

/**
 * The user that just logged in: whether the account is new, and its id.
 */
public class MyPreviousUser {
    private final boolean isNewUser;
    private final String mCardId;

    public MyPreviousUser(boolean newUser, String cardId) {
        isNewUser = newUser;
        mCardId = cardId;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public String getCardId() {
        return mCardId;
    }
}
