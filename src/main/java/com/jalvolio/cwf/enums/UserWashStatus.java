package com.jalvolio.cwf.enums;

/**
 * State of a wash started at a controller, as the QR validation returns it.
 */
public enum UserWashStatus {
    QUEUED("queued"),
    ACTIVATED("activated");

    private final String mType;

    UserWashStatus(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
