/*
 * Draws a plain text header row for each String item, putting the string itself into the header's
 * text view.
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

import java.util.List;

/**
 * A section header of the codes list, such as "THIS LOCATION".
 */
public class DividerDelegate extends AdapterDelegate<List<Object>> {

    private final LayoutInflater mInflater;

    public DividerDelegate(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // Every String item is taken as a header, whatever its content.
        return items.get(position) instanceof String;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The holder has no fields of its own, so binding looks up the text view again on each
        // bind.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.view_divider_item, parent, false)) {
        };
    }

    /**
     * The cast to String cannot fail here because isForViewType accepted only Strings for this
     * view type.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((TextView) holder.itemView.findViewById(R.id.divider_item_text)).setText((String) items.get(position));
    }
}
