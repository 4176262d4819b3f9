package com.jalvolio.cwf.ui.presenters.wash_detail_presenter;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Keeps the screen size the wash detail pages are laid out against. It is measured again each
 * time new details arrive, since the window may have changed in between.
 */
public class ScrollMeterSize {

    private int mScreenHeight;
    private int mScreenWidth;

    public void updateScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        mScreenHeight = metrics.heightPixels;
        mScreenWidth = metrics.widthPixels;
    }

    public void unBind() {
        mScreenHeight = 0;
        mScreenWidth = 0;
    }
}
