package com.jalvolio.cwf.ui.presenters.views;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * Profile tab. The badge and points are kept for a view that attaches later; the one-off results
 * are not.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface MyAccountView extends MvpView {

    @StateStrategyType(SkipStrategy.class)
    void success();

    @StateStrategyType(SkipStrategy.class)
    void successUserUpdate();

    @StateStrategyType(SkipStrategy.class)
    void failedUserUpdate(Throwable error);

    @StateStrategyType(SkipStrategy.class)
    void failed(Throwable error);

    void updatePromoCount(int count);

    void hidePromoCount();

    void setPoints(String points);

    void setPoints(int points);

    void hidePoints();
}
