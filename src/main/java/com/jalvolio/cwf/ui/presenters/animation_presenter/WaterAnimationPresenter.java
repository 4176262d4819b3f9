package com.jalvolio.cwf.ui.presenters.animation_presenter;

/**
 * Water animation of the wash-now card. WashNowFragment creates it with its view and releases it
 * in onDestroyView; no animation is bound to it, so there is nothing to release.
 */
public class WaterAnimationPresenter {

    public void unbind() {
    }
}
