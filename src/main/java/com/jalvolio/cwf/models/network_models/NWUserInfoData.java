/*
 * Holds the user's profile payload: subscriptions keyed by product id, card details under ccInfo,
 * and loyalty point balances keyed by program id. CcInfo holds a list of saved cards, a default
 * card string and a map of Card entries, and each Card exposes only a masked number.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * The user's own data: subscriptions by product id, card info and loyalty points by program id.
 */
public class NWUserInfoData {
    @SerializedName("subscriptionSales")
    @Expose
    private HashMap<String, NWSubscriptionData> mSubscriptionSales;
    @SerializedName("ccInfo")
    @Expose
    private CcInfo mCcInfo;
    /**
     * The values are Integer, so get for a program with no entry returns null, and assigning that
     * to an int throws a NullPointerException.
     */
    @SerializedName("loyaltyPoints")
    @Expose
    private HashMap<String, Integer> mLoyaltyPoints;

    public HashMap<String, NWSubscriptionData> getSubscriptionSales() {
        return mSubscriptionSales;
    }

    public CcInfo getCcInfo() {
        return mCcInfo;
    }

    public HashMap<String, Integer> getLoyaltyPoints() {
        return mLoyaltyPoints;
    }

    public static class CcInfo {
        @SerializedName("savedCards")
        @Expose
        private List<String> mSavedCards;
        /**
         * Look this value up in mCards and check the result for null before use.
         */
        @SerializedName("defaultCard")
        @Expose
        private String mDefaultCard;
        @SerializedName("cards")
        @Expose
        private HashMap<String, Card> mCards;

        public List<String> getSavedCards() {
            return mSavedCards;
        }

        public String getDefaultCard() {
            return mDefaultCard;
        }

        public HashMap<String, Card> getCards() {
            return mCards;
        }
    }

    public static class Card {
        @SerializedName("maskNumber")
        @Expose
        private String mMaskNumber;

        public String getMaskNumber() {
            return mMaskNumber;
        }
    }
}
