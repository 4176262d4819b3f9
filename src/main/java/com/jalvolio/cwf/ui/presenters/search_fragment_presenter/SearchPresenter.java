/*
 * Lists washes for the search tab. With no name it lists all stored washes, otherwise those
 * matching the name, passing the user location only when allowed. mName and mLocationAllowed keep
 * the last query, so each sandbox-bus emission repeats it. Each query first cancels the previous
 * one, so only the newest result reaches the view.
 */
package com.jalvolio.cwf.ui.presenters.search_fragment_presenter;

import android.location.Location;
import android.text.TextUtils;

import com.jalvolio.cwf.content.data.LocationData;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.internal_models.SearchWashBundle;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.SandBoxBus;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import moxy.MvpPresenter;

/**
 * Search tab. With location the rows are the stored washes, nearest first; without it a
 * location-off row heads the washes, which then carry no distance. A name that matches nothing
 * gives a no-result row holding the name.
 */
public class SearchPresenter extends MvpPresenter<SearchView> {
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Kept apart from mDisposable so a new search can cancel the running one without dropping the
     * bus subscription.
     */
    private final CompositeDisposable mSearchDisposable = new CompositeDisposable();
    @Inject
    DataRepository mRepository;
    @Inject
    Location mUserLocation;
    @Inject
    SandBoxBus mSandBoxBus;
    /**
     * Starts empty, so a bus event before any search reloads all washes.
     */
    private String mName = "";
    private boolean mLocationAllowed;

    public SearchPresenter() {
        App.getApp().getApplicationComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Every bus emission reruns the last query with the last location flag.
        mDisposable.add(mSandBoxBus.getPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(changed -> loadWashes(mName, mLocationAllowed), throwable -> getViewState().showError(throwable)));
    }

    public void searchWashes(String name) {
        // isEmpty is true for both null and "", and either closes the search UI.
        if (TextUtils.isEmpty(name)) {
            getViewState().onSearchClose();
        } else {
            getViewState().showSearch();
        }
        // Keeps the last location flag; only loadWashes changes it.
        loadWashes(name, mLocationAllowed);
    }

    public void clearSearch() {
        getViewState().searchClear();
    }

    public void loadWashes(String name, boolean locationAllowed) {
        // The name is trimmed, so "  Foo " searches "Foo" and "   " becomes "" and lists all
        // washes.
        mName = name == null ? "" : name.trim();
        mLocationAllowed = locationAllowed;
        Location location = locationAllowed ? mUserLocation : null;
        // Copied to a local so the background call uses this query's name even if mName changes
        // meanwhile.
        String searchName = mName;
        // Disposes any query still running, so its late result cannot overwrite this one.
        mSearchDisposable.clear();
        // Progress is shown at subscription, and doOnEvent hides it on both success and error.
        mSearchDisposable.add(Single.fromCallable(() -> searchName.isEmpty()
                ? mRepository.getAll(location) : mRepository.find(searchName, location))
                .map(washes -> createRows(washes, searchName, locationAllowed))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().showProgressDialog())
                .doOnEvent((rows, throwable) -> getViewState().hideProgressBar())
                .subscribe(rows -> getViewState().createPager(rows, false), throwable -> getViewState().showError(throwable)));
    }

    /**
     * With location off and two washes the result is three rows: the location-off header, then one
     * bundle per wash. A name with no match adds the name itself as a String row, so "xyz" gives
     * either ["xyz"] or [header, "xyz"].
     */
    private List<Object> createRows(List<LocationData> washes, String name, boolean locationAllowed) {
        List<Object> rows = new ArrayList<>();
        if (locationAllowed) {
            rows.addAll(washes);
        } else {
            SearchWashBundle forbidden = new SearchWashBundle();
            forbidden.setLocationForbiddenFirstScreen(true);
            rows.add(forbidden);
            for (LocationData wash : washes) {
                SearchWashBundle bundle = new SearchWashBundle();
                bundle.setLocationId(wash.getLocationId());
                bundle.setWashSearchName(wash.getName());
                bundle.setLocationForbidden(true);
                rows.add(bundle);
            }
        }
        if (washes.isEmpty() && !name.isEmpty()) {
            rows.add(name);
        }
        return rows;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposable.clear();
        // Clearing both cancels the bus listener and any running search.
        mSearchDisposable.clear();
    }
}
