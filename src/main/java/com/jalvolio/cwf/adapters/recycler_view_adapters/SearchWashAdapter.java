/*
 * Draws one search result row per LocationData item, with the wash name and its distance from the
 * user. The user's Location is injected through the application component at construction; each
 * bind builds a Location from the wash's coordinates, gets a rounded distance from
 * DistanceCalculator and formats it with its unit. A tap builds a SearchWashBundle with the wash's
 * id and name and passes it to ISearchWashCheck.openWashDetails.
 */
package com.jalvolio.cwf.adapters.recycler_view_adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.content.data.LocationData;
import com.jalvolio.cwf.models.internal_models.DistanceCalc;
import com.jalvolio.cwf.models.internal_models.SearchWashBundle;
import com.jalvolio.cwf.ui.listeners.ISearchWashCheck;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.trackers.DistanceCalculator;

import java.util.List;

import javax.inject.Inject;

/**
 * A stored wash with its distance from the user; a tap opens the wash.
 */
public class SearchWashAdapter extends AdapterDelegate<List<Object>> {

    private final LayoutInflater mInflater;
    private final ISearchWashCheck mListener;
    /**
     * Filled by the inject call in the constructor; the field is package-visible because field
     * injection cannot reach private fields.
     */
    @Inject
    Location mUserLocation;

    public SearchWashAdapter(Context context, ISearchWashCheck listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        // Injection runs inside the constructor, so mUserLocation is set before any bind can read
        // it.
        App.getApp().getApplicationComponent().inject(this);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof LocationData;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Holder(mInflater.inflate(R.layout.view_search_wash_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Holder washHolder = (Holder) holder;
        LocationData wash = (LocationData) items.get(position);
        washHolder.mName.setText(wash.getName());
        // The wash's point is rebuilt on each bind because LocationData holds bare latitude and
        // longitude, while the distance calculation takes two Location objects.
        Location washLocation = new Location("");
        washLocation.setLatitude(wash.getLatitude());
        washLocation.setLongitude(wash.getLongitude());
        DistanceCalc distance = DistanceCalculator.roundDistanceCalculate(mUserLocation, washLocation);
        washHolder.mDistance.setText(DistanceCalculator.setCarWashDistance(distance.getDistance(), distance.getDistanceUnits()));
        washHolder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // Only the id and the search name are set on the new bundle; its other fields keep
                // whatever a fresh SearchWashBundle starts with.
                SearchWashBundle bundle = new SearchWashBundle();
                bundle.setLocationId(wash.getLocationId());
                bundle.setWashSearchName(wash.getName());
                mListener.openWashDetails(bundle);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView mName;
        final TextView mDistance;

        Holder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.search_wash_item_name);
            mDistance = itemView.findViewById(R.id.search_wash_item_distance);
        }
    }
}
