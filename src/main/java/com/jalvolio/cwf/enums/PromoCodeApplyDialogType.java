package com.jalvolio.cwf.enums;

/**
 * Content of the promo code dialog: code input, a dollar or percent discount, the fixed-term
 * notice of a subscription discount, or changing the applied code.
 */
public enum PromoCodeApplyDialogType {
    CODE_INPUT,
    DOLLAR,
    PERCENT,
    FIXED_TERM_INFO,
    CHANGE_DISCOUNT
}
