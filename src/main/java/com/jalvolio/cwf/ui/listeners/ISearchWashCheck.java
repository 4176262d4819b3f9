package com.jalvolio.cwf.ui.listeners;

import com.jalvolio.cwf.models.internal_models.SearchWashBundle;

/**
 * Taps on the rows of the search tab.
 */
public interface ISearchWashCheck {

    void openWashDetails(SearchWashBundle searchWashBundle);

    void requestLocationPermission();
}
