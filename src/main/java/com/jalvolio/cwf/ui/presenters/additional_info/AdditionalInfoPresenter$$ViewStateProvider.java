package com.jalvolio.cwf.ui.presenters.additional_info;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

/**
 * Written by hand: moxy-compiler runs under javac and never sees the Kotlin presenter.
 */
public class AdditionalInfoPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AdditionalInfoView$$State();
    }
}
