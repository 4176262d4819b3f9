/*
 * Loads the user's offers from the repository once per view, off the main thread, and shows them
 * in a vertical list with an empty-state text and a progress view. Injection happens in
 * onViewCreated, before the repository is used. The load's subscription lives in a composite that
 * onDestroyView clears, so results never reach a destroyed view. OffersAdapter keeps its own copy
 * of the rows, and OfferHolder caches each row's three text views.
 */
package com.jalvolio.cwf.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.network_models.Offer;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The user's promotions and offers, as the server lists them.
 */
public class PromotionsOffersListFragment extends BaseFragment {

    @Inject
    DataRepository mRepository;

    /**
     * Cleared, not disposed, in onDestroyView, so the same instance can take the subscription of a
     * view that is created again from the back stack.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Created with the fragment, so the rows survive a destroyed and recreated view until the new
     * load replaces them.
     */
    private final OffersAdapter mAdapter = new OffersAdapter();

    /**
     * The list replaces the container's content; it is only ever shown as the root.
     */
    public void show(FragmentManager fragmentManager, Boolean isRoot) {
        // Replace drops whatever fragment the container held, and the commit runs asynchronously,
        // so the view does not exist yet when this returns.
        fragmentManager.beginTransaction().replace(R.id.promotionsFragmentContainer, this, TAG).commit();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the load below, because mRepository stays null until it is injected.
        getComponent().inject(this);
        RecyclerView list = view.findViewById(R.id.promotions_offers_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(mAdapter);
        TextView empty = view.findViewById(R.id.promotions_offers_empty);
        View progress = view.findViewById(R.id.promotions_offers_progress);

        // The request runs on the io scheduler and its results arrive on the main thread.
        // doFinally hides the progress after success or error, and also when onDestroyView
        // disposes the request.
        mDisposable.add(mRepository.getOffers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> progress.setVisibility(View.GONE))
                .subscribe(offers -> {
                    mAdapter.setData(offers.getData().getOffers());
                    // An empty offer list shows the empty text, and any offers hide it.
                    empty.setVisibility(offers.getData().getOffers().isEmpty() ? View.VISIBLE : View.GONE);
                }, throwable -> showPopUp(throwable instanceof RXNetworkException
                        ? ((RXNetworkException) throwable).getErrorMessage()
                        : getString(R.string.text_not_parse_error), true)));
    }

    @Override
    public void onDestroyView() {
        // Disposes the pending load before the views go away, so its callbacks cannot touch them.
        mDisposable.clear();
        super.onDestroyView();
    }

    @Override
    int getFragmentLayout() {
        return R.layout.fragment_promotions_offers_list;
    }

    private static class OffersAdapter extends RecyclerView.Adapter<OfferHolder> {
        private final List<Offer> mOffers = new ArrayList<>();

        /**
         * Copies the given rows rather than holding the caller's list, so later changes to that
         * list do not reach the adapter, then redraws all rows.
         */
        void setData(List<Offer> offers) {
            mOffers.clear();
            mOffers.addAll(offers);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public OfferHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OfferHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_offer, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull OfferHolder holder, int position) {
            Offer offer = mOffers.get(position);
            holder.mTitle.setText(offer.getTitle());
            holder.mDescription.setText(offer.getDescription());
            holder.mPromoCode.setText(offer.getPromoCode());
            // A null code hides the code view, while an empty string still shows it, empty.
            // Visibility is set on every bind because holders are recycled between rows.
            holder.mPromoCode.setVisibility(offer.getPromoCode() == null ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return mOffers.size();
        }
    }

    private static class OfferHolder extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final TextView mDescription;
        final TextView mPromoCode;

        OfferHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.item_promotion_offer_title);
            mDescription = view.findViewById(R.id.item_promotion_offer_description);
            mPromoCode = view.findViewById(R.id.item_promotion_offer_code);
        }
    }
}
