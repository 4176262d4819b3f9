/*
 * Draws plan rows for subscribed bundles that are not package-based, with the plan's name and
 * price and a cancel button that reports the item and its bind-time position to UniversalListener.
 */
package com.jalvolio.cwf.adapters.recycler_view_adapters;

import android.content.Context;
import android.view.View;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.ui.listeners.UniversalListener;
import com.jalvolio.cwf.util.validators.RegexValidator;

/**
 * A plan the user is subscribed to, with its cancel button; a cancelled plan keeps its row with
 * the button disabled, and a running cancel shows progress instead of the button.
 */
public class PurchasedDelegate extends PlanRowDelegate {

    private final UniversalListener mListener;

    public PurchasedDelegate(Context context, UniversalListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    boolean isForPlan(PlansBundle item) {
        return !item.isUsePackage() && item.isSubscribe();
    }

    @Override
    void bind(Holder holder, PlansBundle item, int position) {
        holder.mName.setText(item.getSubscriptionPlan().getName());
        holder.mPrice.setText(RegexValidator.setCurrency(item.getCurrency(), item.getCurrency(),
                item.getSubscriptionPlan().getClearPrice()));
        // A cancelled plan gets the cancelled label and a disabled button; since the base class
        // re-enables the button before each bind, this is decided afresh every time.
        boolean cancelled = item.getSubscriptionPlan().isCancelled();
        holder.mAction.setText(cancelled ? R.string.text_plan_cancelled : R.string.text_cancel_plan);
        holder.mAction.setEnabled(!cancelled);
        // While loading, the button turns INVISIBLE rather than GONE, so it keeps its space and
        // the row does not shift when the progress view takes its place.
        if (item.isLoadingShown()) {
            holder.mAction.setVisibility(View.INVISIBLE);
            holder.mProgress.setVisibility(View.VISIBLE);
        }
        if (mListener == null) return;
        holder.mAction.setOnClickListener(v -> mListener.unsubscribePlan(item, position));
        holder.mInfo.setOnClickListener(v -> mListener.showDescriptionUnsubscribe(item, position));
    }
}
