/*
 * Draws a row for each ErrorPackagesModel item and shows the message that model carries in the
 * row's text view.
 */
package com.jalvolio.cwf.adapters.recycler_view_adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.ErrorPackagesModel;

import java.util.List;

/**
 * A row holding an error message instead of content.
 */
public class ErrorAdapter extends AdapterDelegate<List<Object>> {

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // Only the item's type decides the match; the message content is not checked.
        return items.get(position) instanceof ErrorPackagesModel;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The inflater comes from the parent's context on each create, so this delegate needs no
        // constructor arguments.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_error_item, parent, false)) {
        };
    }

    /**
     * Whatever getErrorMessage returns goes straight to setText, and the text view is looked up
     * again on every bind.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((TextView) holder.itemView.findViewById(R.id.error_item_text))
                .setText(((ErrorPackagesModel) items.get(position)).getErrorMessage());
    }
}
