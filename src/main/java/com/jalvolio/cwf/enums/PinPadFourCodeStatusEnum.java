package com.jalvolio.cwf.enums;

/**
 * Result of checking a code at an attendant (pin pad four) station. The codes match the error
 * codes of the backend's QR validation.
 */
public enum PinPadFourCodeStatusEnum {
    CODE_VERIFIED("code_verified"),
    WRONG_LOCATION("wrong_location"),
    CODE_USED("code_used"),
    CODE_EXPIRED("code_expired"),
    UNKNOWN_ERROR("unknown_error");

    private final String mCode;

    PinPadFourCodeStatusEnum(String code) {
        mCode = code;
    }


    /**
     * Unknown or null codes give UNKNOWN_ERROR.
     */
    public static PinPadFourCodeStatusEnum getValue(String code) {
        for (PinPadFourCodeStatusEnum value : values()) {
            if (value.mCode.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return UNKNOWN_ERROR;
    }
}
