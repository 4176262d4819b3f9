/*
 * Gson body pairing the client id with the card to remove, under the keys clientId and cardId.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Deletes one saved card.
 */
public class DeleteCreditCardModel {
    @SerializedName("clientId")
    @Expose
    private String mClientId;
    @SerializedName("cardId")
    @Expose
    private String mCardId;

    public DeleteCreditCardModel(String clientId, String cardId) {
        mClientId = clientId;
        mCardId = cardId;
    }
}
