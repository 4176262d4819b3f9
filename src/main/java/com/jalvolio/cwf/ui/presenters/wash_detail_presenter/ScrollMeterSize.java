package com.jalvolio.cwf.ui.presenters.wash_detail_presenter;

/**
 * Called by the wash detail screen when new details arrive and when it unbinds; nothing reads a
 * screen size from it, so it keeps none.
 */
public class ScrollMeterSize {

    public void updateScreenSize() {
    }

    public void unBind() {
    }
}