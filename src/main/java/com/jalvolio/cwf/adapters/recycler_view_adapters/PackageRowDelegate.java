/*
 * Draws one package row per WashDetailsPackageInfoInternal item and sends its taps to a
 * UniversalListener. Each instance is fixed at construction to a special and a usePoints flag and
 * accepts only packages whose isSpecialPackage and positive-points test match both, so the four
 * possible flag pairs split the packages with no overlap. The special flag also picks the
 * background colour, and usePoints shows or hides the points button.
 */
package com.jalvolio.cwf.adapters.recycler_view_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal;
import com.jalvolio.cwf.ui.listeners.UniversalListener;
import com.jalvolio.cwf.util.validators.RegexValidator;

import java.util.List;

/**
 * A package row: name, price, info and buy. Each subclass takes the packages of one kind: the
 * first (special) package or the others, payable with points (points cost above 0) or not.
 */
abstract class PackageRowDelegate extends AdapterDelegate<List<Object>> {

    private final LayoutInflater mInflater;
    private final UniversalListener mListener;
    private final boolean mSpecial;
    private final boolean mUsePoints;

    PackageRowDelegate(Context context, UniversalListener listener, boolean special, boolean usePoints) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mSpecial = special;
        mUsePoints = usePoints;
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        if (!(items.get(position) instanceof WashDetailsPackageInfoInternal)) return false;
        WashDetailsPackageInfoInternal item = (WashDetailsPackageInfoInternal) items.get(position);
        // Example: a package with isSpecialPackage false and points cost 150 matches only the
        // instance built with special false and usePoints true; a cost of 0 or below counts as no
        // points.
        return item.isSpecialPackage() == mSpecial && (item.getPointsCost() > 0) == mUsePoints;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Holder(mInflater.inflate(R.layout.view_package_row, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position,
                                    @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        Holder holder = (Holder) viewHolder;
        WashDetailsPackageInfoInternal item = (WashDetailsPackageInfoInternal) items.get(position);
        Context context = holder.itemView.getContext();
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context,
                mSpecial ? R.color.colorSpecialPackage : R.color.colorPackage));
        holder.mName.setText(item.getName());
        holder.mPrice.setText(RegexValidator.setCurrency(item.getLocale(), item.getLocale(), item.getClearPrice()));
        holder.mPoints.setVisibility(mUsePoints ? View.VISIBLE : View.GONE);
        // The points text is set whatever the visibility; with usePoints false the view is gone
        // and the text unseen.
        holder.mPoints.setText(context.getString(R.string.text_use_points, item.getPointsCost()));
        // mListener is final, so with a null listener no holder of this delegate ever gets click
        // handlers and the rows stay inert.
        if (mListener == null) return;
        // Handlers are replaced on each bind and capture this bind's item, so a recycled holder
        // never acts on its previous package.
        holder.mInfo.setOnClickListener(v -> mListener.showDescriptionPackage(item));
        holder.mBuy.setOnClickListener(v -> mListener.buyPackage(item));
        holder.mPoints.setOnClickListener(v -> mListener.buyUsePoints(item));
    }

    /**
     * Caches the five views of view_package_row once per holder, so binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView mName;
        final TextView mPrice;
        final View mInfo;
        final View mBuy;
        final TextView mPoints;

        Holder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.view_package_row_name);
            mPrice = itemView.findViewById(R.id.view_package_row_price);
            mInfo = itemView.findViewById(R.id.view_package_row_info);
            mBuy = itemView.findViewById(R.id.view_package_row_buy);
            mPoints = itemView.findViewById(R.id.view_package_row_points);
        }
    }
}
