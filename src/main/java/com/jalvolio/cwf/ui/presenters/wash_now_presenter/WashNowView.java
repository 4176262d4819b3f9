/*
 * Declares what the wash-now screen can be told to do: show progress, popups, errors, weather,
 * loyalty cards, the nearest wash and its distance, or swap in another fragment.
 */
package com.jalvolio.cwf.ui.presenters.wash_now_presenter;

import android.location.Location;

import com.jalvolio.cwf.content.data.LoyaltyData;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.internal_models.WeatherInfoInternal;
import com.jalvolio.cwf.ui.fragments.BaseFragment;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * Set on the interface, SingleStateStrategy governs every method, so the view state keeps just the
 * latest call of any of them.
 */
@StateStrategyType(SingleStateStrategy.class)
public interface WashNowView extends MvpView {
    void showProgressDialog();
    void showPop(String message, boolean isError);
    void showLocationOffFragment();
    void setViewsInterface(WashDetailsDataInternal data);
    void showWeather(List<WeatherInfoInternal> weatherInfo);
    void setNearestWashLocation(WashDetailsDataInternal data, Location userLocation);
    void hideProgressDialog(Throwable t);
    void showError(Throwable t);
    void updateWashDistance(Location location);
    void showFragment(BaseFragment fragment);
    void fetchCard(List<LoyaltyData> data);
}
