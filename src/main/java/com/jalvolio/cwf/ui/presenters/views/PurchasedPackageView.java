/*
 * Moxy view contract for this list. The interface-level AddToEndSingleStrategy keeps the latest
 * call of each plain method and replays it to a view that attaches later.
 */
package com.jalvolio.cwf.ui.presenters.views;

import android.content.Intent;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The user's purchased codes, grouped by location.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface PurchasedPackageView extends MvpView {

    void showPackages(List<Object> packages);

    void hideProgressBar();

    void showError();

    void showConnectionError();

    /**
     * One-shot: a popup is delivered once and is not shown again on reattach.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showPopUp(String message, boolean isError);

    void showNoDataFragment();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void startActivity(Intent intent);
}
