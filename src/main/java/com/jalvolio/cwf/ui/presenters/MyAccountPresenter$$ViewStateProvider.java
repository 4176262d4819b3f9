package com.jalvolio.cwf.ui.presenters;

import com.jalvolio.cwf.ui.presenters.views.MyAccountView$$State;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

/**
 * Written by hand: moxy-compiler runs under javac and never sees the Kotlin presenter.
 */
public class MyAccountPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MyAccountView$$State();
    }
}
