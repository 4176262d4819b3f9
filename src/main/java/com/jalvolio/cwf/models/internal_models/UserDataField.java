package com.jalvolio.cwf.models.internal_models;

/**
 * One extra profile field of the sign-up and additional-info forms: its key, label, whether it
 * must be filled, and the value entered.
 */
public class UserDataField {
    private final String mKey;
    private final String mLabel;
    private final boolean isRequired;
    private String mValue;

    public UserDataField(String key, String label, boolean required, String value) {
        mKey = key;
        mLabel = label;
        isRequired = required;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getLabel() {
        return mLabel;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
