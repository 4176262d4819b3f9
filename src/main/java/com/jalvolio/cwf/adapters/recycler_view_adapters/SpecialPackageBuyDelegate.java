package com.jalvolio.cwf.adapters.recycler_view_adapters;

import android.content.Context;

import com.jalvolio.cwf.ui.listeners.UniversalListener;

/**
 * The first (highlighted) package, bought with money only.
 */
public class SpecialPackageBuyDelegate extends PackageRowDelegate {

    public SpecialPackageBuyDelegate(Context context, UniversalListener listener) {
        super(context, listener, true, false);
    }
}
