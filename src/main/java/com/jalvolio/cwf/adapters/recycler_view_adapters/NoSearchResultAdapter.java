/*
 * Draws the no-result row for a String item, formatting that string into the text_no_search_result
 * message.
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
import com.jalvolio.cwf.ui.listeners.UniversalListener;

import java.util.List;

/**
 * The row shown when no wash matches the searched name, which is the row's item.
 */
public class NoSearchResultAdapter extends AdapterDelegate<List<Object>> {

    private final LayoutInflater mInflater;

    public NoSearchResultAdapter(Context context, UniversalListener listener) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // Any String item matches, and the string is taken as the searched name.
        return items.get(position) instanceof String;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.view_search_no_result, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The holder is a bare anonymous ViewHolder, so the text view is looked up on each bind.
        TextView text = holder.itemView.findViewById(R.id.search_no_result_text);
        // The name is passed as the format argument of text_no_search_result, so the string
        // resource decides where it appears in the sentence.
        text.setText(text.getContext().getString(R.string.text_no_search_result, (String) items.get(position)));
    }
}
