package com.jalvolio.cwf.models.internal_models;

/**
 * Expiry text of a code and its status: "", "Normal", "Warning", "Critical" or "Expired".
 */
public class ExpirationDateParams {
    private final String mDate;
    private final String mExpirationType;

    public ExpirationDateParams(String date, String expirationType) {
        mDate = date;
        mExpirationType = expirationType;
    }

    public String getDate() {
        return mDate;
    }

    public String getExpirationType() {
        return mExpirationType;
    }
}
