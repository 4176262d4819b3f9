/*
 * Data for one promo code dialog step. The one-argument constructor serves plain code entry, the
 * six-argument one a checked code, and the seven-argument one adds the applied code that the
 * change step shows in its title. Only the type can change after construction.
 */
package com.jalvolio.cwf.models.internal_models;

import com.jalvolio.cwf.enums.PromoCodeApplyDialogType;
import com.jalvolio.cwf.models.network_models.PayoutType;

/**
 * What the promo code dialog shows: its type and, for a checked code, the code (title), the
 * campaign description, the discount value and kind, and for how many periods it applies.
 */
public class PromoCodeApplyModel {
    /**
     * Can be changed through setType, so the same model can be shown as another dialog step
     * without rebuilding its other fields.
     */
    private PromoCodeApplyDialogType mType;
    private String mTitle;
    private String mDescription;
    /**
     * Kept as text and put into the dollar or percent message as it is.
     */
    private String mDiscountValue;
    private PayoutType mDiscountType;
    /**
     * Filled into the fixed-term message; it is 0 when the one-argument constructor was used.
     */
    private int mPersistence;
    private String mPromoCode;

    public PromoCodeApplyModel(PromoCodeApplyDialogType type) {
        mType = type;
    }

    public PromoCodeApplyModel(PromoCodeApplyDialogType type, String title, String description,
                               String discountValue, PayoutType discountType, int persistence) {
        mType = type;
        mTitle = title;
        mDescription = description;
        mDiscountValue = discountValue;
        mDiscountType = discountType;
        mPersistence = persistence;
    }

    public PromoCodeApplyModel(PromoCodeApplyDialogType type, String title, String description,
                               String discountValue, PayoutType discountType, int persistence,
                               String promoCode) {
        // Delegates so the shared fields are set in one place; mPromoCode stays null with the
        // other constructors.
        this(type, title, description, discountValue, discountType, persistence);
        mPromoCode = promoCode;
    }

    public PromoCodeApplyDialogType getType() {
        return mType;
    }

    public void setType(PromoCodeApplyDialogType type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDiscountValue() {
        return mDiscountValue;
    }

    public PayoutType getDiscountType() {
        return mDiscountType;
    }

    public int getPersistence() {
        return mPersistence;
    }

    public String getPromoCode() {
        return mPromoCode;
    }
}
