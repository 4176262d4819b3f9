package com.jalvolio.cwf.ui.listeners;

import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.models.internal_models.CountedPurchasesBundle;
import com.jalvolio.cwf.models.internal_models.PlansBundle;

import java.util.List;

/**
 * Screen contract the wash presenter drives. washCar carries a single transaction id, while
 * redeemWash carries a list of transaction ids.
 */
public interface IWashActivityView {

    void navigateWash();

    void washCar(String code, LocationDisplayEnum locationDisplay, boolean subscription, String transactionId, String productName);

    void redeemWash(String code, LocationDisplayEnum locationDisplay, boolean isFree, List<String> transactionIds, String productName);

    void showPlanDescription(PlansBundle planBundle);

    void showPackageDescription(CountedPurchasesBundle purchasesBundle);

    void showBottomMessage(LocationDisplayEnum locationDisplay, boolean isShowFree);

    void setScanMessagePinPad(boolean show);

    void showLocationDialog();

    void requestLocatePermission();

    void finish();

    /**
     * Receives the name of the wash screen that matches the nearest wash.
     */
    void syncSuccess(String controllerName);
}
