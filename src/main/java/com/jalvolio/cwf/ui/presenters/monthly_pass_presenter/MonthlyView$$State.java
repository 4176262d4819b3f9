/*
 * Records and forwards each MonthlyView call a presenter makes, so that a view attached later can
 * be brought up to date. Each public method wraps its arguments in a command object and hands it
 * to viewCommands.beforeApply. If at least one view is attached, it then calls the same method on
 * each attached view and finally calls afterApply. Every command is built with
 * SingleStateStrategy. Under that strategy beforeApply clears the stored queue and keeps only the
 * incoming command, so at most one command is kept for replay: the latest call of any kind. When a
 * view attaches, the library calls apply on that stored command with the view.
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

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SingleStateStrategy;

/**
 * Implements MonthlyView itself, so a presenter can call it in place of a real view; the views
 * collection and viewCommands come from MvpViewState.
 */
public class MonthlyView$$State extends MvpViewState<MonthlyView> implements MonthlyView {
  public void showLocationOffFragment() {
    ShowLocationOffFragmentCommand command = new ShowLocationOffFragmentCommand();
    // Recording comes before the attached-view check, so a call made while no view is attached is
    // still kept and replayed on attach; with SingleStateStrategy it replaces whatever command was
    // stored before.
    viewCommands.beforeApply(command);
    // With no view attached the method returns right after recording, so afterApply is skipped
    // too.
    if(hasNotView()) {
      return;
    }
    // More than one view can be attached; each one gets the same call with the same arguments.
    for(MonthlyView view : views) {
      view.showLocationOffFragment();
    }
    // Runs only after every attached view has received the call; SingleStateStrategy leaves the
    // stored command as it is here.
    viewCommands.afterApply(command);
  }

  public void showMessage(NWTransactResponse response, LocationDisplayEnum pinPadType,
      String subscriptionName) {
    // The subscriptionName argument is stored in the command's productName field and passed back
    // in the same position on replay.
    ShowMessageCommand command = new ShowMessageCommand(response, pinPadType, subscriptionName);
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(MonthlyView view : views) {
      view.showMessage(response,pinPadType, subscriptionName);
    }
    viewCommands.afterApply(command);
  }

  public void showPopUp(String message, boolean error) {
    // message and error are both kept, so a replay shows the same text with the same error flag.
    ShowPopUpCommand command = new ShowPopUpCommand(message, error);
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(MonthlyView view : views) {
      view.showPopUp(message,error);
    }
    viewCommands.afterApply(command);
  }

  public void showWeather(List<WeatherInfoInternal> weatherInfosList) {
    // The command holds the caller's list reference itself, so changes the caller makes to that
    // list before a replay are what a newly attached view receives.
    ShowWeatherCommand command = new ShowWeatherCommand(weatherInfosList);
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(MonthlyView view : views) {
      view.showWeather(weatherInfosList);
    }
    viewCommands.afterApply(command);
  }

  public void showError(Throwable error) {
    ShowErrorCommand command = new ShowErrorCommand(error);
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(MonthlyView view : views) {
      view.showError(error);
    }
    viewCommands.afterApply(command);
  }

  public void setNearestWashLocation(WashDetailsDataInternal selectedWashLocation,
      Location currentLocation, String cardMask) {
    // All three values, cardMask included, are kept in argument order so that replay calls
    // setNearestWashLocation exactly as the presenter did.
    SetNearestWashLocationCommand command = new SetNearestWashLocationCommand(selectedWashLocation, currentLocation, cardMask);
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(MonthlyView view : views) {
      view.setNearestWashLocation(selectedWashLocation,currentLocation, cardMask);
    }
    viewCommands.afterApply(command);
  }

  public void setButtonState(ButtonStateEnum state) {
    SetButtonStateCommand command = new SetButtonStateCommand(state);
    // Worked example: showPopUp("x", true) with no view attached, then setButtonState(s), leaves
    // only the button-state command stored, so a view attaching afterwards never sees the pop-up.
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(MonthlyView view : views) {
      view.setButtonState(state);
    }
    viewCommands.afterApply(command);
  }

  public void showFragment(BaseFragment fragment) {
    // The command holds this BaseFragment instance, so a replay hands the same object to whichever
    // view attaches next.
    ShowFragmentCommand command = new ShowFragmentCommand(fragment);
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(MonthlyView view : views) {
      view.showFragment(fragment);
    }
    viewCommands.afterApply(command);
  }

  public void updateWashDistance(Location currentLocation) {
    UpdateWashDistanceCommand command = new UpdateWashDistanceCommand(currentLocation);
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(MonthlyView view : views) {
      view.updateWashDistance(currentLocation);
    }
    viewCommands.afterApply(command);
  }

  public void updateWashesCount(String period) {
    // period is passed through untouched as a String; no parsing happens at this layer.
    UpdateWashesCountCommand command = new UpdateWashesCountCommand(period);
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(MonthlyView view : views) {
      view.updateWashesCount(period);
    }
    viewCommands.afterApply(command);
  }

  public void enableBackButton() {
    // Takes no arguments, yet recording it still discards any earlier stored call, such as a
    // pending showFragment.
    EnableBackButtonCommand command = new EnableBackButtonCommand();
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(MonthlyView view : views) {
      view.enableBackButton();
    }
    viewCommands.afterApply(command);
  }

  /**
   * Each command class stores one call's arguments, and its apply repeats that call on a given
   * view. Constructors are package-private and the classes are inner, so instances are made
   * through an instance of this state class.
   */
  public class ShowLocationOffFragmentCommand extends ViewCommand<MonthlyView> {
    ShowLocationOffFragmentCommand() {
      // The first argument is a tag naming the replayed method; the second picks the strategy that
      // decides how beforeApply and afterApply treat this command in the queue.
      super("showLocationOffFragment", SingleStateStrategy.class);
    }

    public void apply(MonthlyView mvpView) {
      mvpView.showLocationOffFragment();
    }
  }

  public class ShowMessageCommand extends ViewCommand<MonthlyView> {
    /**
     * Holds the response argument of showMessage.
     */
    public final NWTransactResponse transactResponse;

    public final LocationDisplayEnum pinPadType;

    public final String productName;

    ShowMessageCommand(NWTransactResponse transactResponse, LocationDisplayEnum pinPadType, String productName) {
      super("showMessage", SingleStateStrategy.class);
      this.transactResponse = transactResponse;
      this.pinPadType = pinPadType;
      this.productName = productName;
    }

    public void apply(MonthlyView mvpView) {
      mvpView.showMessage(transactResponse, pinPadType, productName);
    }
  }

  public class ShowPopUpCommand extends ViewCommand<MonthlyView> {
    public final String message;

    public final boolean isError;

    ShowPopUpCommand(String message, boolean isError) {
      super("showPopUp", SingleStateStrategy.class);
      this.message = message;
      this.isError = isError;
    }

    public void apply(MonthlyView mvpView) {
      mvpView.showPopUp(message, isError);
    }
  }

  public class ShowWeatherCommand extends ViewCommand<MonthlyView> {
    /**
     * Holds the weatherInfosList argument despite its name.
     */
    public final List<WeatherInfoInternal> internal;

    ShowWeatherCommand(List<WeatherInfoInternal> internal) {
      super("showWeather", SingleStateStrategy.class);
      this.internal = internal;
    }

    public void apply(MonthlyView mvpView) {
      mvpView.showWeather(internal);
    }
  }

  public class ShowErrorCommand extends ViewCommand<MonthlyView> {
    public final Throwable error;

    ShowErrorCommand(Throwable error) {
      super("showError", SingleStateStrategy.class);
      this.error = error;
    }

    public void apply(MonthlyView mvpView) {
      mvpView.showError(error);
    }
  }

  public class SetNearestWashLocationCommand extends ViewCommand<MonthlyView> {
    /**
     * Holds selectedWashLocation; location below holds currentLocation.
     */
    public final WashDetailsDataInternal data;

    public final Location location;

    public final String cardMask;

    SetNearestWashLocationCommand(WashDetailsDataInternal data,
        Location location, String cardMask) {
      super("setNearestWashLocation", SingleStateStrategy.class);
      this.data = data;
      this.location = location;
      this.cardMask = cardMask;
    }

    public void apply(MonthlyView mvpView) {
      mvpView.setNearestWashLocation(data, location, cardMask);
    }
  }

  public class SetButtonStateCommand extends ViewCommand<MonthlyView> {
    public final ButtonStateEnum state;

    SetButtonStateCommand(ButtonStateEnum state) {
      super("setButtonState", SingleStateStrategy.class);
      this.state = state;
    }

    public void apply(MonthlyView mvpView) {
      mvpView.setButtonState(state);
    }
  }

  public class ShowFragmentCommand extends ViewCommand<MonthlyView> {
    public final BaseFragment fragment;

    ShowFragmentCommand(BaseFragment fragment) {
      super("showFragment", SingleStateStrategy.class);
      this.fragment = fragment;
    }

    public void apply(MonthlyView mvpView) {
      mvpView.showFragment(fragment);
    }
  }

  public class UpdateWashDistanceCommand extends ViewCommand<MonthlyView> {
    /**
     * Holds the currentLocation argument of updateWashDistance.
     */
    public final Location location;

    UpdateWashDistanceCommand(Location location) {
      super("updateWashDistance", SingleStateStrategy.class);
      this.location = location;
    }

    public void apply(MonthlyView mvpView) {
      mvpView.updateWashDistance(location);
    }
  }

  public class UpdateWashesCountCommand extends ViewCommand<MonthlyView> {
    /**
     * Holds the period argument of updateWashesCount.
     */
    public final String period;

    UpdateWashesCountCommand(String period) {
      super("updateWashesCount", SingleStateStrategy.class);
      this.period = period;
    }

    public void apply(MonthlyView mvpView) {
      mvpView.updateWashesCount(period);
    }
  }

  /**
   * Replays a call that has no arguments, so the command carries no fields.
   */
  public class EnableBackButtonCommand extends ViewCommand<MonthlyView> {
    EnableBackButtonCommand() {
      super("enableBackButton", SingleStateStrategy.class);
    }

    public void apply(MonthlyView mvpView) {
      mvpView.enableBackButton();
    }
  }
}
