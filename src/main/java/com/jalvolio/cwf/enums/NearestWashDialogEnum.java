package com.jalvolio.cwf.enums;

/**
 * What the nearest-wash dialog offers; stored in its arguments by ordinal.
 */
public enum NearestWashDialogEnum {
    USE_SUBSCRIPTION,
    USE_CODE,
    BUY_SINGLE_WASH
}
