/*
 * Gives Moxy the view state for WashDetailPresenter, creating a new WashDetailView$$State on every
 * getViewState call.
 */
package com.jalvolio.cwf.ui.presenters.wash_detail_presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class WashDetailPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new WashDetailView$$State();
    }
}
