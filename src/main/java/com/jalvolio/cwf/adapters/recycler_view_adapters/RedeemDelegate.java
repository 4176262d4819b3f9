/*
 * Draws plan rows for package-based bundles the user is subscribed to, priced at zero in a fixed
 * currency, with a button that redeems the wash through IPlanInfoClickListener.
 */
package com.jalvolio.cwf.adapters.recycler_view_adapters;

import android.content.Context;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.ui.listeners.IPackageInfoClickListener;
import com.jalvolio.cwf.ui.listeners.IPlanInfoClickListener;
import com.jalvolio.cwf.util.validators.RegexValidator;

/**
 * A wash of the user's plan at this location: it costs nothing and is redeemed from the row.
 */
public class RedeemDelegate extends PlanRowDelegate {

    private final IPlanInfoClickListener mListener;
    private final String mZeroCurrency;

    public RedeemDelegate(Context context, IPackageInfoClickListener listener, String zeroCurrency) {
        super(context);
        // The listener must also implement IPlanInfoClickListener or this cast throws
        // ClassCastException; a null listener passes the cast and leaves the rows without clicks.
        mListener = (IPlanInfoClickListener) listener;
        mZeroCurrency = zeroCurrency;
    }

    @Override
    boolean isForPlan(PlansBundle item) {
        return item.isUsePackage() && item.isSubscribe();
    }

    @Override
    void bind(Holder holder, PlansBundle item, int position) {
        holder.mName.setText(item.getPackage().getName());
        // The price is always zero, formatted with the constructor's currency for both currency
        // arguments.
        holder.mPrice.setText(RegexValidator.setCurrency(mZeroCurrency, mZeroCurrency, 0.0));
        holder.mAction.setText(R.string.text_wash_my_car);
        if (mListener == null) return;
        holder.mAction.setOnClickListener(v -> mListener.redeemWashPlan(item));
        holder.mInfo.setOnClickListener(v -> mListener.redeemWashShowPopUp(item));
    }
}
