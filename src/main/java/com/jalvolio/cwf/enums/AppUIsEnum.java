package com.jalvolio.cwf.enums;

/**
 * App screens a promo campaign applies to (campaign "appUIs"). Unknown names read as null.
 */
public enum AppUIsEnum {
    CHECKOUT
}
