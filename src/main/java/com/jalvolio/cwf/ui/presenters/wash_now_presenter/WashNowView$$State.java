/*
 * Records every call made on WashNowView as a command object and forwards it to the views
 * currently attached, so Moxy can replay the latest state to a view that attaches later, for
 * example after a configuration change. Each public method builds its command, hands it to
 * viewCommands.beforeApply, returns early when no view is attached, calls the same method on each
 * attached view, then reports afterApply. The nested command classes carry the call's arguments
 * and repeat the call in apply. Every command uses SingleStateStrategy, so the stored state is a
 * single command: the most recent call of any kind.
 */
package com.jalvolio.cwf.ui.presenters.wash_now_presenter;

import android.location.Location;

import com.jalvolio.cwf.content.data.LoyaltyData;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.internal_models.WeatherInfoInternal;
import com.jalvolio.cwf.ui.fragments.BaseFragment;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SingleStateStrategy;

/**
 * Implements WashNowView, so the presenter's getViewState can be used as the view itself. The
 * inherited views and viewCommands hold the attached views and the stored commands.
 */
public class WashNowView$$State extends MvpViewState<com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView> implements com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView
{
  @Override
  public void showProgressDialog()
  {
    com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.ShowProgressDialogCommand showProgressDialogCommand = new com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.ShowProgressDialogCommand();
    // Recording happens before the attach check, so the call is kept even when no view exists.
    // Under SingleStateStrategy, beforeApply empties the queue and stores only this command.
    viewCommands.beforeApply(showProgressDialogCommand);

    // With no view attached, the command waits in viewCommands and is applied when a view
    // attaches.
    if (hasNotView()) return;

    // Every attached view gets the call, not just the first.
    for(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView view : views) {
      view.showProgressDialog();
    }

    // Reached only when the call was delivered; the strategy decides here whether to keep the
    // command, and SingleStateStrategy keeps it.
    viewCommands.afterApply(showProgressDialogCommand);
  }

  /**
   * The text and flag are kept in the command, so a reattached view gets the same popup again.
   */
  @Override
  public void showPop(String message, boolean isError)
  {
    com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.ShowPopCommand showPopCommand = new com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.ShowPopCommand(message, isError);
    viewCommands.beforeApply(showPopCommand);

    if (hasNotView()) return;

    for(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView view : views) {
      view.showPop(message, isError);
    }

    viewCommands.afterApply(showPopCommand);
  }

  /**
   * Storing this command replaces any earlier one, so a reattached view sees the location-off
   * screen rather than an earlier wash result.
   */
  @Override
  public void showLocationOffFragment()
  {
    com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.ShowLocationOffFragmentCommand showLocationOffFragmentCommand = new com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.ShowLocationOffFragmentCommand();
    viewCommands.beforeApply(showLocationOffFragmentCommand);

    if (hasNotView()) return;

    for(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView view : views) {
      view.showLocationOffFragment();
    }

    viewCommands.afterApply(showLocationOffFragmentCommand);
  }

  /**
   * The command stores the argument as washDetails, and apply passes it back unchanged.
   */
  @Override
  public void setViewsInterface(WashDetailsDataInternal data)
  {
    com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.SetViewsInterfaceCommand setViewsInterfaceCommand = new com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.SetViewsInterfaceCommand(data);
    viewCommands.beforeApply(setViewsInterfaceCommand);

    if (hasNotView()) return;

    for(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView view : views) {
      view.setViewsInterface(data);
    }

    viewCommands.afterApply(setViewsInterfaceCommand);
  }

  /**
   * The command holds the list object it was given, so changes made to that list later are seen on
   * replay.
   */
  @Override
  public void showWeather(List<WeatherInfoInternal> weatherInfo)
  {
    com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.ShowWeatherCommand showWeatherCommand = new com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.ShowWeatherCommand(weatherInfo);
    viewCommands.beforeApply(showWeatherCommand);

    if (hasNotView()) return;

    for(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView view : views) {
      view.showWeather(weatherInfo);
    }

    viewCommands.afterApply(showWeatherCommand);
  }

  /**
   * The presenter passes its shared mUserLocation, which it keeps overwriting. Because the command
   * holds that same object, a replay shows the coordinates current at replay time, not those at
   * the call.
   */
  @Override
  public void setNearestWashLocation(WashDetailsDataInternal data, Location userLocation)
  {
    com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.SetNearestWashLocationCommand setNearestWashLocationCommand = new com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.SetNearestWashLocationCommand(data, userLocation);
    viewCommands.beforeApply(setNearestWashLocationCommand);

    if (hasNotView()) return;

    for(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView view : views) {
      view.setNearestWashLocation(data, userLocation);
    }

    viewCommands.afterApply(setNearestWashLocationCommand);
  }

  /**
   * The Throwable is stored and passed to the view as given, null included.
   */
  @Override
  public void hideProgressDialog(Throwable t)
  {
    com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.HideProgressDialogCommand hideProgressDialogCommand = new com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.HideProgressDialogCommand(t);
    viewCommands.beforeApply(hideProgressDialogCommand);

    if (hasNotView()) return;

    for(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView view : views) {
      view.hideProgressDialog(t);
    }

    viewCommands.afterApply(hideProgressDialogCommand);
  }

  /**
   * Because only one command is kept, an error replaces any stored wash or weather state, and a
   * view attaching afterwards is shown only the error.
   */
  @Override
  public void showError(Throwable t)
  {
    com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.ShowErrorCommand showErrorCommand = new com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.ShowErrorCommand(t);
    viewCommands.beforeApply(showErrorCommand);

    if (hasNotView()) return;

    for(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView view : views) {
      view.showError(t);
    }

    viewCommands.afterApply(showErrorCommand);
  }

  /**
   * Each distance update replaces a stored setNearestWashLocation command, so after a reattach the
   * view gets only the distance update, not the wash details.
   */
  @Override
  public void updateWashDistance(Location location)
  {
    com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.UpdateWashDistanceCommand updateWashDistanceCommand = new com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.UpdateWashDistanceCommand(location);
    viewCommands.beforeApply(updateWashDistanceCommand);

    if (hasNotView()) return;

    for(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView view : views) {
      view.updateWashDistance(location);
    }

    viewCommands.afterApply(updateWashDistanceCommand);
  }

  /**
   * The fragment instance itself is stored, so a replay hands that same instance to the newly
   * attached view.
   */
  @Override
  public void showFragment(BaseFragment fragment)
  {
    com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.ShowFragmentCommand showFragmentCommand = new com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.ShowFragmentCommand(fragment);
    viewCommands.beforeApply(showFragmentCommand);

    if (hasNotView()) return;

    for(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView view : views) {
      view.showFragment(fragment);
    }

    viewCommands.afterApply(showFragmentCommand);
  }

  /**
   * Receives the loyalty data that the presenter's getLoyalty forwards.
   */
  @Override
  public void fetchCard(List<LoyaltyData> data)
  {
    com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.FetchCardCommand fetchCardCommand = new com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView$$State.FetchCardCommand(data);
    viewCommands.beforeApply(fetchCardCommand);

    if (hasNotView()) return;

    for(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView view : views) {
      view.fetchCard(data);
    }

    viewCommands.afterApply(fetchCardCommand);
  }

  /**
   * The first constructor argument is the tag that identifies the command and matches the view
   * method's name; the second selects the strategy.
   */
  public class ShowProgressDialogCommand extends ViewCommand<com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView> {
    ShowProgressDialogCommand() {
      super("showProgressDialog", SingleStateStrategy.class);
    }

    @Override
    public void apply(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView mvpView) {
      mvpView.showProgressDialog();
    }
  }

  /**
   * The captured arguments sit in public final fields, so they can be read but not reassigned
   * after recording.
   */
  public class ShowPopCommand extends ViewCommand<com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView> {
    public final String message;

    public final boolean isError;

    ShowPopCommand(String message, boolean isError) {
      super("showPop", SingleStateStrategy.class);
      this.message = message;
      this.isError = isError;
    }

    @Override
    public void apply(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView mvpView) {
      mvpView.showPop(message, isError);
    }
  }

  public class ShowLocationOffFragmentCommand extends ViewCommand<com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView> {
    ShowLocationOffFragmentCommand() {
      super("showLocationOffFragment", SingleStateStrategy.class);
    }

    @Override
    public void apply(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView mvpView) {
      mvpView.showLocationOffFragment();
    }
  }

  public class SetViewsInterfaceCommand extends ViewCommand<com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView> {
    public final WashDetailsDataInternal washDetails;

    SetViewsInterfaceCommand(WashDetailsDataInternal washDetails) {
      super("setViewsInterface", SingleStateStrategy.class);
      this.washDetails = washDetails;
    }

    @Override
    public void apply(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView mvpView) {
      mvpView.setViewsInterface(washDetails);
    }
  }

  /**
   * The field name internal differs from the view's parameter name, but it holds the same list
   * reference.
   */
  public class ShowWeatherCommand extends ViewCommand<com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView> {
    public final List<WeatherInfoInternal> internal;

    ShowWeatherCommand(List<WeatherInfoInternal> internal) {
      super("showWeather", SingleStateStrategy.class);
      this.internal = internal;
    }

    @Override
    public void apply(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView mvpView) {
      mvpView.showWeather(internal);
    }
  }

  /**
   * Both objects are kept by reference, including the presenter's shared Location.
   */
  public class SetNearestWashLocationCommand extends ViewCommand<com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView> {
    public final WashDetailsDataInternal details;

    public final Location location;

    SetNearestWashLocationCommand(WashDetailsDataInternal details, Location location) {
      super("setNearestWashLocation", SingleStateStrategy.class);
      this.details = details;
      this.location = location;
    }

    @Override
    public void apply(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView mvpView) {
      mvpView.setNearestWashLocation(details, location);
    }
  }

  /**
   * Like ShowErrorCommand, this stores only the Throwable; there is no separate success flag.
   */
  public class HideProgressDialogCommand extends ViewCommand<com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView> {
    public final Throwable throwable;

    HideProgressDialogCommand(Throwable throwable) {
      super("hideProgressDialog", SingleStateStrategy.class);
      this.throwable = throwable;
    }

    @Override
    public void apply(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView mvpView) {
      mvpView.hideProgressDialog(throwable);
    }
  }

  public class ShowErrorCommand extends ViewCommand<com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView> {
    public final Throwable throwable;

    ShowErrorCommand(Throwable throwable) {
      super("showError", SingleStateStrategy.class);
      this.throwable = throwable;
    }

    @Override
    public void apply(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView mvpView) {
      mvpView.showError(throwable);
    }
  }

  /**
   * Holds the Location object passed to updateWashDistance, which from this presenter is the
   * shared mUserLocation.
   */
  public class UpdateWashDistanceCommand extends ViewCommand<com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView> {
    public final Location location;

    UpdateWashDistanceCommand(Location location) {
      super("updateWashDistance", SingleStateStrategy.class);
      this.location = location;
    }

    @Override
    public void apply(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView mvpView) {
      mvpView.updateWashDistance(location);
    }
  }

  /**
   * A replay calls showFragment again with the stored instance rather than building a new one.
   */
  public class ShowFragmentCommand extends ViewCommand<com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView> {
    public final BaseFragment fragment;

    ShowFragmentCommand(BaseFragment fragment) {
      super("showFragment", SingleStateStrategy.class);
      this.fragment = fragment;
    }

    @Override
    public void apply(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView mvpView) {
      mvpView.showFragment(fragment);
    }
  }

  /**
   * Replay uses only apply, which repeats the original call with the stored arguments.
   */
  public class FetchCardCommand extends ViewCommand<com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView> {
    public final List<LoyaltyData> loyaltyData;

    FetchCardCommand(List<LoyaltyData> loyaltyData) {
      super("fetchCard", SingleStateStrategy.class);
      this.loyaltyData = loyaltyData;
    }

    @Override
    public void apply(com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView mvpView) {
      mvpView.fetchCard(loyaltyData);
    }
  }
}
