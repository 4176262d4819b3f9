package com.jalvolio.cwf.ui.listeners;

import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal;

/**
 * Implemented by the activity that hosts the package and plan lists; the lists' rows open their
 * sheets through it.
 */
public interface ShowDescriptionMessage {

    void showDescriptionPackage(WashDetailsPackageInfoInternal packageInfo);

    void showDescriptionPlan(PlansBundle details);

    void showBuyPopUpPackage(WashDetailsPackageInfoInternal packageInfo);

    void showBuyPopUpPlan(PlansBundle packageInfo);

    void showChangePassPopUp(PlansBundle packageInfo);

    void showUnsubscribeMessage(PlansBundle details);

    void redeemWashPlan(PlansBundle details);

    void showRedeemWashPlan(PlansBundle details);

    void buyPackageUsePoints(WashDetailsPackageInfoInternal packageInfo, boolean isUsePoints);
}
