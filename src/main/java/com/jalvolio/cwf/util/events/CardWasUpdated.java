package com.jalvolio.cwf.util.events;

/**
 * EventBus event: the payment card was changed; carries the new card mask.
 */
public class CardWasUpdated {

    private String mCardNumber;

    public void setCardNumber(String cardNumber) {
        mCardNumber = cardNumber;
    }
}
