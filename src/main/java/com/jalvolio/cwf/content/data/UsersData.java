package com.jalvolio.cwf.content.data;

/**
 * The signed-in user's card (table users_app): the saved card id and its masked number.
 */
public class UsersData {

    private final int mId;
    private final String mUserId;
    private final String mCardId;
    private final String mUserCard;

    public UsersData(int id, String userId, String cardId, String userCard) {
        mId = id;
        mUserId = userId;
        mCardId = cardId;
        mUserCard = userCard;
    }

    public int getId() {
        return mId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getCardId() {
        return mCardId;
    }

    public String getUserCard() {
        return mUserCard;
    }
}
