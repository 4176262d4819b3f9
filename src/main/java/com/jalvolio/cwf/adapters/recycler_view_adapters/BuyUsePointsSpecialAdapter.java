package com.jalvolio.cwf.adapters.recycler_view_adapters;

import android.content.Context;

import com.jalvolio.cwf.ui.listeners.UniversalListener;

/**
 * The first (highlighted) package, bought with money or with loyalty points.
 */
public class BuyUsePointsSpecialAdapter extends PackageRowDelegate {

    public BuyUsePointsSpecialAdapter(Context context, UniversalListener listener) {
        super(context, listener, true, true);
    }
}
