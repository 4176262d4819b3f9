/*
 * Draws the location-off row for SearchWashBundle items flagged isLocationForbiddenFirstScreen.
 * The bundle's isCodesForbidden flag picks both message and button action: when set, the codes
 * text and locationSettings; when clear, the search text and requestLocationPermission. With a
 * null listener the button does nothing.
 */
package com.jalvolio.cwf.adapters.recycler_view_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.SearchWashBundle;
import com.jalvolio.cwf.ui.listeners.UniversalListener;

import java.util.List;

/**
 * The location-off row heading a list. On the codes and plans lists its button opens the location
 * settings; on the search list it asks for the location permission.
 */
public class ForbiddenLocationAdapter extends AdapterDelegate<List<Object>> {

    private final LayoutInflater mInflater;
    private final UniversalListener mListener;

    public ForbiddenLocationAdapter(Context context, UniversalListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // SearchWithoutLocation takes exactly the bundles whose flag is false, so each
        // SearchWashBundle goes to one of the two delegates and never both.
        return items.get(position) instanceof SearchWashBundle
                && ((SearchWashBundle) items.get(position)).isLocationForbiddenFirstScreen();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.view_forbidden_location, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        SearchWashBundle bundle = (SearchWashBundle) items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.forbidden_location_text)).setText(bundle.isCodesForbidden()
                ? R.string.text_codes_without_location : R.string.text_search_without_location);
        // The click listener is set anew on every bind and closes over this bind's bundle, so a
        // recycled row acts on the item it now shows.
        holder.itemView.findViewById(R.id.forbidden_location_btn).setOnClickListener(v -> {
            if (mListener == null) {
                return;
            }
            // The flag is read at click time, not at bind time, so a change to the bundle after
            // binding changes what the tap does but not the text shown.
            if (bundle.isCodesForbidden()) {
                mListener.locationSettings();
            } else {
                mListener.requestLocationPermission();
            }
        });
    }
}
