package com.jalvolio.cwf.models.internal_models;

import android.view.View;

/**
 * Holds the view that shows the card number of an open checkout.
 */
public class UpdateCardStatusModel {
    private View mCardNumber;

    public View getCardNumber() {
        return mCardNumber;
    }
}
