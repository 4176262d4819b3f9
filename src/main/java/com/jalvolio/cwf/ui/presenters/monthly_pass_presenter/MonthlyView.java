/*
 * Lists the calls the presenter can make on its screen. The interface-level SingleStateStrategy
 * annotation makes MonthlyView$$State build every command with that strategy, so only the most
 * recent call is kept for a view that attaches later.
 */
package com.jalvolio.cwf.ui.presenters.monthly_pass_presenter;

import android.location.Location;

import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.internal_models.WeatherInfoInternal;
import com.jalvolio.cwf.models.network_models.NWTransactResponse;
import com.jalvolio.cwf.ui.fragments.BaseFragment;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(SingleStateStrategy.class)
public interface MonthlyView extends MvpView {

    void setButtonState(ButtonStateEnum state);

    void showWeather(List<WeatherInfoInternal> weatherInfosList);

    /**
     * ShowMessageCommand keeps all three values and passes them back in this order on replay.
     */
    void showMessage(NWTransactResponse response, LocationDisplayEnum pinPadType, String subscriptionName);

    void showFragment(BaseFragment fragment);

    void updateWashesCount(String period);

    void updateWashDistance(Location currentLocation);

    /**
     * On replay the state class passes back the same object references it received.
     */
    void setNearestWashLocation(WashDetailsDataInternal selectedWashLocation, Location currentLocation, String cardMask);

    void showError(Throwable error);

    void showLocationOffFragment();

    void enableBackButton();

    void showPopUp(String message, boolean error);

}
