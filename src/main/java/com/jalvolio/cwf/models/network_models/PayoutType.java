package com.jalvolio.cwf.models.network_models;

/**
 * Kind of a promo reward: an amount or a percentage off the price.
 */
public enum PayoutType {
    DISCOUNT_DOLLAR,
    DISCOUNT_PERCENT
}
