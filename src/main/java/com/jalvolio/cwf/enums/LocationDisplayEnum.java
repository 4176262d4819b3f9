package com.jalvolio.cwf.enums;

/**
 * How a location hands out a wash code. The ordinal travels in the "dialog pinpad" intent extra,
 * so the order of the constants must stay as it is.
 */
public enum LocationDisplayEnum {
    QR("QR"),
    BARCODE("BARCODE"),
    DIGITS("DIGITS"),
    ATTENDANT("ATTENDANT"),
    CONTROLLER("CONTROLLER");

    private final String mDisplayType;

    LocationDisplayEnum(String displayType) {
        mDisplayType = displayType;
    }

    public String getDisplayType() {
        return mDisplayType;
    }

    /**
     * Case-insensitive lookup of a display type; null or an unknown type gives DIGITS.
     */
    public static LocationDisplayEnum getValue(String displayType) {
        for (LocationDisplayEnum value : values()) {
            if (value.mDisplayType.equalsIgnoreCase(displayType)) {
                return value;
            }
        }
        return DIGITS;
    }
}
