package com.jalvolio.cwf.ui.listeners;

import com.jalvolio.cwf.models.internal_models.PlansBundle;

/**
 * Clicks on plan rows. The int argument is the row's adapter position.
 */
public interface IPlanInfoClickListener {

    void showDescriptionUnsubscribe(PlansBundle item, int position);

    void redeemWashPlan(PlansBundle item);

    void redeemWashShowPopUp(PlansBundle item);

    void showDescriptionPlanBuyPlan(PlansBundle item);

    void buyPlan(PlansBundle item);

    void unsubscribePlan(PlansBundle item, int position);

    void locationSettings();
}
