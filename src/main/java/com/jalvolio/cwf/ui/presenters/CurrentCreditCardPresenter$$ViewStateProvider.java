package com.jalvolio.cwf.ui.presenters;

import com.jalvolio.cwf.ui.presenters.views.CurrentCreditCardView$$State;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

/**
 * Written by hand: moxy-compiler runs under javac and never sees the Kotlin presenter.
 */
public class CurrentCreditCardPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new CurrentCreditCardView$$State();
    }
}
