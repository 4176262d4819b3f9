/*
 * Filled field by field through setters as the form is edited, then read only by Gson, which sends
 * it under the keys shown, nested as ccInfo inside CreditCardModel. There are no getters, so
 * isNotEmpty is the only way code here inspects the values.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

/**
 * Card form input, shared between the payment screens until it is sent or cleared.
 */
public class CreditCardInfo {
    @SerializedName("zipCode")
    @Expose
    private String mCreditZipCode;
    @SerializedName("cardName")
    @Expose
    private String mCreditCardName;
    @SerializedName("cardNumber")
    @Expose
    private String mCreditCardNumber;
    @SerializedName("month")
    @Expose
    private String mCreditMonth;
    @SerializedName("year")
    @Expose
    private String mCreditYear;
    @SerializedName("cvv")
    @Expose
    private String mCreditCvv;
    @SerializedName("fullData")
    @Expose
    private String mFullData;

    public void setCreditZipCode(String zipCode) {
        mCreditZipCode = zipCode;
    }

    public void setCreditCardName(String cardName) {
        mCreditCardName = cardName;
    }

    public void setCreditCardNumber(String cardNumber) {
        mCreditCardNumber = cardNumber;
    }

    public void setCreditMonth(String month) {
        mCreditMonth = month;
    }

    public void setCreditYear(String year) {
        mCreditYear = year;
    }

    public void setCreditCvv(String cvv) {
        mCreditCvv = cvv;
    }

    public void setFullData(String fullData) {
        mFullData = fullData;
    }

    /**
     * True when any field holds input.
     */
    public boolean isNotEmpty() {
        // TextUtils.isEmpty treats null and "" alike, so a field that was never set and one that
        // was cleared both count as empty. A zip code alone is enough to return true, and text
        // that is only spaces also counts as input.
        return !TextUtils.isEmpty(mCreditZipCode) || !TextUtils.isEmpty(mCreditCardName)
                || !TextUtils.isEmpty(mCreditCardNumber) || !TextUtils.isEmpty(mCreditMonth)
                || !TextUtils.isEmpty(mCreditYear) || !TextUtils.isEmpty(mCreditCvv)
                || !TextUtils.isEmpty(mFullData);
    }
}
