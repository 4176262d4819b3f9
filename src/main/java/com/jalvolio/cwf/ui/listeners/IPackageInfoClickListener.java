/*
 * Callbacks for taps on wash package rows and purchased-code rows. UniversalListener implements it
 * and forwards each call to the listener bound for packages, or drops it when none is bound.
 */
package com.jalvolio.cwf.ui.listeners;

import com.jalvolio.cwf.models.internal_models.CountedPurchasesBundle;
import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal;

/**
 * Clicks on package rows (wash packages) and on purchased-code rows.
 */
public interface IPackageInfoClickListener {

    void showDescriptionPackage(WashDetailsPackageInfoInternal item);

    void buyPackage(WashDetailsPackageInfoInternal item);

    void buyUsePoints(WashDetailsPackageInfoInternal item);

    void openLocationSettings();

    void navigateToNearestWash(CountedPurchasesBundle item);

    void redeemWashPackage(CountedPurchasesBundle item);

    void showDescriptionCodes(CountedPurchasesBundle item);
}
