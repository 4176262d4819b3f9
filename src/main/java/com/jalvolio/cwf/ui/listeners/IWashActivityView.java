package com.jalvolio.cwf.ui.listeners;

import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.models.internal_models.CountedPurchasesBundle;
import com.jalvolio.cwf.models.internal_models.PlansBundle;

import java.util.List;

/**
 * Screen contract the wash presenter drives. washCar carries a single plan id, while redeemWash
 * carries a list of package ids.
 */
public interface IWashActivityView {

    void navigateWash();

    void washCar(String locationId, LocationDisplayEnum locationDisplay, boolean isUnlimitedPlan, String planId, String pinCode);

    void redeemWash(String locationId, LocationDisplayEnum locationDisplay, boolean isUnlimited, List<String> packageIds, String pinCode);

    void showPlanDescription(PlansBundle planId);

    void showPackageDescription(CountedPurchasesBundle packageIds);

    void showBottomMessage(LocationDisplayEnum locationDisplay, boolean isAlertShow);

    void setScanMessagePinPad(boolean isPinPadOpen);

    void showLocationDialog();

    void requestLocatePermission();

    void finish();

    /**
     * Receives the sync date already formatted as a string.
     */
    void syncSuccess(String dateOfSync);
}
