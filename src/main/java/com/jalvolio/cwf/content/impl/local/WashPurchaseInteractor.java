package com.jalvolio.cwf.content.impl.local;

/**
 * Keeps the code just bought and whether its sheet is open, so a recreated screen shows it again.
 */
public class WashPurchaseInteractor {

    private String mPurchaseCode;
    private boolean mBottomSheetOpen;

    public String getPurchaseCode() {
        return mPurchaseCode;
    }

    public void setPurchaseCode(String purchaseCode) {
        mPurchaseCode = purchaseCode;
    }

    public boolean isBottomSheetOpen() {
        return mBottomSheetOpen;
    }

    public void setBottomSheetStateOpen(boolean open) {
        mBottomSheetOpen = open;
    }
}
