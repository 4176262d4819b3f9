/*
 * Draws a buy row for each bundle that is not package-based and has a subscription plan, showing
 * the plan's name and price and sending buy and info taps to UniversalListener.
 */
package com.jalvolio.cwf.adapters.recycler_view_adapters;

import android.content.Context;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.ui.listeners.UniversalListener;
import com.jalvolio.cwf.util.validators.RegexValidator;

/**
 * A monthly plan the user can subscribe to.
 */
public class SpecialPlanAdapter extends PlanRowDelegate {

    private final UniversalListener mListener;

    public SpecialPlanAdapter(Context context, UniversalListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    boolean isForPlan(PlansBundle item) {
        // A null subscription plan is rejected here, so bind can call getSubscriptionPlan without
        // its own null check.
        return !item.isUsePackage() && item.getSubscriptionPlan() != null;
    }

    @Override
    void bind(Holder holder, PlansBundle item, int position) {
        holder.mName.setText(item.getSubscriptionPlan().getName());
        holder.mPrice.setText(RegexValidator.setCurrency(item.getCurrency(), item.getCurrency(),
                item.getSubscriptionPlan().getClearPrice()));
        holder.mAction.setText(R.string.text_buy_plan);
        // With no listener the button still reads buy plan but does nothing when tapped.
        if (mListener == null) return;
        holder.mAction.setOnClickListener(v -> mListener.buyPlan(item));
        holder.mInfo.setOnClickListener(v -> mListener.showDescriptionPlanBuyPlan(item));
    }
}
