/*
 * Commands for the search tab. SingleStateStrategy clears the stored command queue before each
 * call, so a reattaching view replays only the last command.
 */
package com.jalvolio.cwf.ui.presenters.search_fragment_presenter;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The search tab: washes nearest first, filtered by name, or the no-location rows.
 */
@StateStrategyType(SingleStateStrategy.class)
public interface SearchView extends MvpView {

    void showProgressDialog();

    /**
     * The list is raw because rows mix LocationData, SearchWashBundle and String entries.
     */
    void createPager(List washesList, boolean openWashInfoDialog);

    void showFirstForbidScreen();

    void showPopUp(String message, boolean errorStatus);

    void checkRuntimePermissions();

    void hideProgressBar();

    void updateSuccess();

    void updateFailed();

    void showError(Throwable error);

    void showSearch();

    void onSearchClose();

    void searchClear();
}
