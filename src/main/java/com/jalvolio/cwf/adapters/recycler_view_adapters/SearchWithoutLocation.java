/*
 * Draws a search row for each SearchWashBundle not flagged isLocationForbiddenFirstScreen, reusing
 * the search result layout but filling only the name. A tap hands the bundle it was bound with to
 * UniversalListener.openWashDetails, unless the listener is null.
 */
package com.jalvolio.cwf.adapters.recycler_view_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
 * A wash listed without the user's location, so with no distance; a tap opens it as a wash whose
 * location is forbidden.
 */
public class SearchWithoutLocation extends AdapterDelegate<List<Object>> {

    private final LayoutInflater mInflater;
    private final UniversalListener mListener;

    public SearchWithoutLocation(Context context, UniversalListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // This is the exact complement of ForbiddenLocationAdapter's test, so each
        // SearchWashBundle in a list matches one of the two delegates and never both.
        return items.get(position) instanceof SearchWashBundle
                && !((SearchWashBundle) items.get(position)).isLocationForbiddenFirstScreen();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The holder is bare, so binding looks up the name and distance views of
        // view_search_wash_item by id every time.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.view_search_wash_item, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        SearchWashBundle bundle = (SearchWashBundle) items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.search_wash_item_name)).setText(bundle.getWashSearchName());
        ((TextView) holder.itemView.findViewById(R.id.search_wash_item_distance)).setText("");
        // The bundle passed on is the list item itself, so whatever fields it carries reach the
        // details screen unchanged.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.openWashDetails(bundle);
            }
        });
    }
}
