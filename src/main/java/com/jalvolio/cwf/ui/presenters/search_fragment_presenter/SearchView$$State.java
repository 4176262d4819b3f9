/*
 * Records and forwards each SearchView call a presenter makes, so that a view attached later gets
 * the latest call replayed. Each public method builds a command, passes it to
 * viewCommands.beforeApply, and then, when views are attached, calls the same method on each one
 * before afterApply. Every command uses SingleStateStrategy, which keeps only the incoming command
 * in the queue. For example, showProgressDialog then hideProgressBar with no view attached leaves
 * only hideProgressBar stored. A later view therefore sees a hidden progress bar and never a
 * dialog.
 */
package com.jalvolio.cwf.ui.presenters.search_fragment_presenter;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SingleStateStrategy;

/**
 * Stands in for SearchView toward the presenter; the views collection and viewCommands are
 * inherited from MvpViewState.
 */
public class SearchView$$State extends MvpViewState<SearchView> implements SearchView {
  public void showProgressDialog() {
    ShowProgressDialogCommand command = new ShowProgressDialogCommand();
    // Recorded before the view check, so the call survives even with no view attached.
    viewCommands.beforeApply(command);
    // No attached view: the command stays stored for replay and afterApply is skipped.
    if(hasNotView()) {
      return;
    }
    for(SearchView view : views) {
      view.showProgressDialog();
    }
    viewCommands.afterApply(command);
  }

  /**
   * washesList is a raw List; it is stored and forwarded unchecked, so element types are not
   * enforced here.
   */
  public void createPager(List washesList, boolean openWashInfoDialog) {
    // Worked example: createPager(list, false) followed by updateSuccess() leaves only the
    // updateSuccess command stored, so a view attaching after both calls never receives the list.
    CreatePagerCommand command = new CreatePagerCommand(washesList, openWashInfoDialog);
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(SearchView view : views) {
      view.createPager(washesList,openWashInfoDialog);
    }
    // With SingleStateStrategy this leaves the just-recorded command as the only stored one.
    viewCommands.afterApply(command);
  }

  public void showFirstForbidScreen() {
    ShowFirstForbidScreenCommand command = new ShowFirstForbidScreenCommand();
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(SearchView view : views) {
      view.showFirstForbidScreen();
    }
    viewCommands.afterApply(command);
  }

  public void showPopUp(String message, boolean errorStatus) {
    ShowPopUpCommand command = new ShowPopUpCommand(message, errorStatus);
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(SearchView view : views) {
      view.showPopUp(message,errorStatus);
    }
    viewCommands.afterApply(command);
  }

  /**
   * Stored like any other call, so a view attaching later repeats checkRuntimePermissions if
   * nothing else was called since.
   */
  public void checkRuntimePermissions() {
    CheckRuntimePermissionsCommand command = new CheckRuntimePermissionsCommand();
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(SearchView view : views) {
      view.checkRuntimePermissions();
    }
    viewCommands.afterApply(command);
  }

  public void hideProgressBar() {
    HideProgressBarCommand command = new HideProgressBarCommand();
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(SearchView view : views) {
      view.hideProgressBar();
    }
    viewCommands.afterApply(command);
  }

  /**
   * updateSuccess and updateFailed are separate commands; whichever was called last is the one
   * replayed.
   */
  public void updateSuccess() {
    UpdateSuccessCommand command = new UpdateSuccessCommand();
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(SearchView view : views) {
      view.updateSuccess();
    }
    viewCommands.afterApply(command);
  }

  public void updateFailed() {
    UpdateFailedCommand command = new UpdateFailedCommand();
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(SearchView view : views) {
      view.updateFailed();
    }
    viewCommands.afterApply(command);
  }

  public void showError(Throwable error) {
    ShowErrorCommand command = new ShowErrorCommand(error);
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(SearchView view : views) {
      view.showError(error);
    }
    viewCommands.afterApply(command);
  }

  public void showSearch() {
    ShowSearchCommand command = new ShowSearchCommand();
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(SearchView view : views) {
      view.showSearch();
    }
    viewCommands.afterApply(command);
  }

  /**
   * Recording this also clears any stored showSearch or searchClear command, since only one
   * command is kept.
   */
  public void onSearchClose() {
    OnSearchCloseCommand command = new OnSearchCloseCommand();
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(SearchView view : views) {
      view.onSearchClose();
    }
    viewCommands.afterApply(command);
  }

  public void searchClear() {
    SearchClearCommand command = new SearchClearCommand();
    viewCommands.beforeApply(command);
    if(hasNotView()) {
      return;
    }
    for(SearchView view : views) {
      view.searchClear();
    }
    viewCommands.afterApply(command);
  }

  /**
   * Each command class captures one call and replays it on a given view through apply.
   */
  public class ShowProgressDialogCommand extends ViewCommand<SearchView> {
    ShowProgressDialogCommand() {
      // The tag names the replayed method; SingleStateStrategy controls how the queue treats this
      // command.
      super("showProgressDialog", SingleStateStrategy.class);
    }

    public void apply(SearchView mvpView) {
      mvpView.showProgressDialog();
    }
  }

  /**
   * objects holds washesList and searchState holds openWashInfoDialog; apply passes them back in
   * that same order.
   */
  public class CreatePagerCommand extends ViewCommand<SearchView> {
    public final List objects;

    public final boolean searchState;

    CreatePagerCommand(List objects, boolean searchState) {
      super("createPager", SingleStateStrategy.class);
      this.objects = objects;
      this.searchState = searchState;
    }

    public void apply(SearchView mvpView) {
      mvpView.createPager(objects, searchState);
    }
  }

  public class ShowFirstForbidScreenCommand extends ViewCommand<SearchView> {
    ShowFirstForbidScreenCommand() {
      super("showFirstForbidScreen", SingleStateStrategy.class);
    }

    public void apply(SearchView mvpView) {
      mvpView.showFirstForbidScreen();
    }
  }

  /**
   * errorStatus keeps the boolean exactly as given, so replay shows the pop-up with the same
   * status.
   */
  public class ShowPopUpCommand extends ViewCommand<SearchView> {
    public final String message;

    public final boolean errorStatus;

    ShowPopUpCommand(String message, boolean errorStatus) {
      super("showPopUp", SingleStateStrategy.class);
      this.message = message;
      this.errorStatus = errorStatus;
    }

    public void apply(SearchView mvpView) {
      mvpView.showPopUp(message, errorStatus);
    }
  }

  public class CheckRuntimePermissionsCommand extends ViewCommand<SearchView> {
    CheckRuntimePermissionsCommand() {
      super("checkRuntimePermissions", SingleStateStrategy.class);
    }

    public void apply(SearchView mvpView) {
      mvpView.checkRuntimePermissions();
    }
  }

  public class HideProgressBarCommand extends ViewCommand<SearchView> {
    HideProgressBarCommand() {
      super("hideProgressBar", SingleStateStrategy.class);
    }

    public void apply(SearchView mvpView) {
      mvpView.hideProgressBar();
    }
  }

  public class UpdateSuccessCommand extends ViewCommand<SearchView> {
    UpdateSuccessCommand() {
      super("updateSuccess", SingleStateStrategy.class);
    }

    public void apply(SearchView mvpView) {
      mvpView.updateSuccess();
    }
  }

  public class UpdateFailedCommand extends ViewCommand<SearchView> {
    UpdateFailedCommand() {
      super("updateFailed", SingleStateStrategy.class);
    }

    public void apply(SearchView mvpView) {
      mvpView.updateFailed();
    }
  }

  /**
   * t holds the Throwable given to showError, and replay passes the same instance.
   */
  public class ShowErrorCommand extends ViewCommand<SearchView> {
    public final Throwable t;

    ShowErrorCommand(Throwable t) {
      super("showError", SingleStateStrategy.class);
      this.t = t;
    }

    public void apply(SearchView mvpView) {
      mvpView.showError(t);
    }
  }

  public class ShowSearchCommand extends ViewCommand<SearchView> {
    ShowSearchCommand() {
      super("showSearch", SingleStateStrategy.class);
    }

    public void apply(SearchView mvpView) {
      mvpView.showSearch();
    }
  }

  public class OnSearchCloseCommand extends ViewCommand<SearchView> {
    OnSearchCloseCommand() {
      super("onSearchClose", SingleStateStrategy.class);
    }

    public void apply(SearchView mvpView) {
      mvpView.onSearchClose();
    }
  }

  /**
   * Replays searchClear with no arguments; storing it still replaces any earlier stored command.
   */
  public class SearchClearCommand extends ViewCommand<SearchView> {
    SearchClearCommand() {
      super("searchClear", SingleStateStrategy.class);
    }

    public void apply(SearchView mvpView) {
      mvpView.searchClear();
    }
  }
}
