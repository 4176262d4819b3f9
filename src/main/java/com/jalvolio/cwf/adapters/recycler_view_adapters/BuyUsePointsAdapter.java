package com.jalvolio.cwf.adapters.recycler_view_adapters;

import android.content.Context;

import com.jalvolio.cwf.ui.listeners.UniversalListener;

/**
 * A package other than the first, bought with money or with loyalty points.
 */
public class BuyUsePointsAdapter extends PackageRowDelegate {

    public BuyUsePointsAdapter(Context context, UniversalListener listener) {
        super(context, listener, false, true);
    }
}
