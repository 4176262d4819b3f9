package com.jalvolio.cwf.enums;

/**
 * Kind of checkout shown by WashCheckOutView.
 */
public enum WashCheckOutType {
    SINGLE_WASH_CHECKOUT,
    SUBSCRIPTION_CHECKOUT
}
