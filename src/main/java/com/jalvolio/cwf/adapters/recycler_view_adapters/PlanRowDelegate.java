/*
 * Holds the layout and bind steps shared by the rows over PlansBundle items. A subclass supplies
 * isForPlan, which narrows the accepted bundles after the type check, and bind, which fills texts
 * and clicks; the base class resets the action button and progress view before each bind, so a
 * subclass only changes what differs.
 */
package com.jalvolio.cwf.adapters.recycler_view_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.PlansBundle;

import java.util.List;

/**
 * A plan row: name, price, info and one action button. Subclasses pick their bundles and fill in
 * the texts and clicks.
 */
abstract class PlanRowDelegate extends AdapterDelegate<List<Object>> {

    private final LayoutInflater mInflater;

    PlanRowDelegate(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    abstract boolean isForPlan(PlansBundle item);

    abstract void bind(Holder holder, PlansBundle item, int position);

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // isForPlan is reached only for PlansBundle items, so subclasses can read bundle fields
        // without their own type check.
        return items.get(position) instanceof PlansBundle && isForPlan((PlansBundle) items.get(position));
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Holder(mInflater.inflate(R.layout.view_plan_row, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Holder planHolder = (Holder) holder;
        // Holders are reused for other items of the same delegate, and subclasses hide the button,
        // disable it or show progress; without this reset a row would keep the previous item's
        // state, such as a spinner left from a plan whose cancel was loading.
        planHolder.mAction.setVisibility(View.VISIBLE);
        planHolder.mAction.setEnabled(true);
        planHolder.mProgress.setVisibility(View.GONE);
        bind(planHolder, (PlansBundle) items.get(position), position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView mName;
        final TextView mPrice;
        final View mInfo;
        final Button mAction;
        final View mProgress;

        Holder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.view_plan_row_name);
            mPrice = itemView.findViewById(R.id.view_plan_row_price);
            mInfo = itemView.findViewById(R.id.view_plan_row_info);
            mAction = itemView.findViewById(R.id.view_plan_row_action);
            mProgress = itemView.findViewById(R.id.view_plan_row_progress);
        }
    }
}
