package com.jalvolio.cwf.adapters.recycler_view_adapters;

import android.content.Context;
import android.view.View;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.ui.listeners.UniversalListener;

/**
 * A plan sold at this location that the user has not subscribed to: shown with its info only;
 * it is bought from the plans page.
 */
public class SubscriptionPackage extends PlanRowDelegate {

    private final UniversalListener mListener;

    public SubscriptionPackage(Context context, UniversalListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    boolean isForPlan(PlansBundle item) {
        return item.isUsePackage() && !item.isSubscribe();
    }

    @Override
    void bind(Holder holder, PlansBundle item, int position) {
        holder.mName.setText(item.getPackage().getName());
        holder.mPrice.setText(R.string.text_plan_only);
        holder.mAction.setVisibility(View.GONE);
        if (mListener == null) return;
        holder.mInfo.setOnClickListener(v -> mListener.showDescriptionUnsubscribe(item, position));
    }
}
