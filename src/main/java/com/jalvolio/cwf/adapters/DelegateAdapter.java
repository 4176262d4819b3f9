/*
 * Feeds a RecyclerView from one list of mixed objects by passing every view-type, create and bind
 * call to an AdapterDelegatesManager, which picks the delegate from the item at each position. The
 * list and the manager can both be replaced, and each replacement redraws every row.
 */
package com.jalvolio.cwf.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of mixed rows; each row is drawn by the first delegate of the manager that accepts it.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts with no delegates, so rows can only be shown once a manager holding a delegate for
     * each item type in the list has been set.
     */
    private AdapterDelegatesManager<List<Object>> mDelegatesManager = new AdapterDelegatesManager<>();
    private List<Object> mItems;

    public DelegateAdapter() {
        this(new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    public DelegateAdapter(List items) {
        // The list is held by reference, not copied, so removePosition also changes the list the
        // caller passed in.
        mItems = items;
    }

    public void setDelegatesManager(AdapterDelegatesManager<List<Object>> delegatesManager) {
        mDelegatesManager = delegatesManager;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setData(List items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Removes the row that holds this item. An item not in the list changes nothing.
     */
    public void removePosition(Object item) {
        // indexOf compares with equals and returns the first match, so of two equal items only the
        // earlier row is removed; the held list must support remove.
        int position = mItems.indexOf(item);
        if (position >= 0) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mDelegatesManager.getItemViewType(mItems, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mDelegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mDelegatesManager.onBindViewHolder(mItems, position, holder);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }
}
